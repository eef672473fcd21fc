/*
 * Groups way entries from a single JSONOBJECT response into three lists of WayTypeBean, read from
 * the keys hList, vList and otherList. It also holds a list of CityGridBean read from the key
 * cityList. Each @JsonField gives the List container as its type and the element class as its
 * entity.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class WayTypeListBean extends NetPostResponse {

    /**
     * The annotation gives the element class as entity alongside type List. Changing the generic
     * parameter without changing entity would leave the two disagreeing.
     */
    @JsonField(name = "hList", entity = WayTypeBean.class, type = List.class)
    private List<WayTypeBean> hList;
    @JsonField(name = "vList", entity = WayTypeBean.class, type = List.class)
    private List<WayTypeBean> vList;
    @JsonField(name = "otherList", entity = WayTypeBean.class, type = List.class)
    private List<WayTypeBean> otherList;
    /**
     * cityList is the only list with CityGridBean elements. The other three share WayTypeBean.
     */
    @JsonField(name = "cityList", entity = CityGridBean.class, type = List.class)
    private List<CityGridBean> cityList;

    /**
     * The stored list itself is returned, not a copy, so changes made through it show up in this
     * bean. The result is null until a list is assigned.
     */
    public List<WayTypeBean> gethList() {
        return hList;
    }

    /**
     * The caller's list reference is stored directly, so later changes the caller makes to that
     * list are visible here.
     */
    public void sethList(List<WayTypeBean> hList) {
        this.hList = hList;
    }

    public List<WayTypeBean> getvList() {
        return vList;
    }

    public void setvList(List<WayTypeBean> vList) {
        this.vList = vList;
    }

    public List<WayTypeBean> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<WayTypeBean> otherList) {
        this.otherList = otherList;
    }

    /**
     * Like the other getters, this returns the live list reference, or null if none was assigned.
     */
    public List<CityGridBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityGridBean> cityList) {
        this.cityList = cityList;
    }
}
