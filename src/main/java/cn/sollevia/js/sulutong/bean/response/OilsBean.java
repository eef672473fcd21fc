/*
 * Holds one oil entry of a gas station: five string fields, each annotated with its JSON key, read
 * and written through plain accessors. GasStationBean lists these under "oilsBeanList".
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class OilsBean extends NetPostResponse {
    @JsonField(name = "oilsId", type = String.class)
    private String oilsId;

    @JsonField(name = "oilsDesc", type = String.class)
    private String oilsDesc;

    /**
     * Links an entry back to its station; the key here is "gasStationId", while GasStationBean's
     * own id key is "gasStatationId".
     */
    @JsonField(name = "gasStationId", type = String.class)
    private String gasStationId;

    /**
     * oilsState is a String, not an int, so a comparison must use equals on the text, for example
     * "1".equals(getOilsState()), which is also false when the value is null.
     */
    @JsonField(name = "oilsState", type = String.class)
    private String oilsState;

    @JsonField(name = "oilsComment", type = String.class)
    private String oilsComment;

    public String getOilsId() {
        return oilsId;
    }

    public void setOilsId(String oilsId) {
        this.oilsId = oilsId;
    }

    public String getOilsDesc() {
        return oilsDesc;
    }

    public void setOilsDesc(String oilsDesc) {
        this.oilsDesc = oilsDesc;
    }

    public String getGasStationId() {
        return gasStationId;
    }

    public void setGasStationId(String gasStationId) {
        this.gasStationId = gasStationId;
    }

    public String getOilsState() {
        return oilsState;
    }

    public void setOilsState(String oilsState) {
        this.oilsState = oilsState;
    }

    public String getOilsComment() {
        return oilsComment;
    }

    public void setOilsComment(String oilsComment) {
        this.oilsComment = oilsComment;
    }
}
