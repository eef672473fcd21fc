/*
 * Describes one gas station as a JSON object: string fields for its id, name, service area link,
 * type, state and comment, plus a list declared with type List and entity OilsBean.
 * ServiceAreaBean holds one of these under its "gasStation" key.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class GasStationBean extends NetPostResponse {
    /**
     * This key is spelled "gasStatationId", while OilsBean uses "gasStationId", so code that
     * matches oils to their station must compare values read through each class's own getter.
     */
    @JsonField(name = "gasStatationId", type = String.class)
    private String gasStatationId;

    @JsonField(name = "gasStatationName", type = String.class)
    private String gasStatationName;

    @JsonField(name = "serviceareaId", type = String.class)
    private String serviceareaId;

    @JsonField(name = "gasStatationType", type = String.class)
    private String gasStatationType;

    @JsonField(name = "gasStatationState", type = String.class)
    private String gasStatationState;

    @JsonField(name = "gasStatationComment", type = String.class)
    private String gasStatationComment;

    /**
     * The list field starts as null, so a caller iterating getOilsBeanList should check for null
     * first.
     */
    @JsonField(name = "oilsBeanList", type = List.class, entity = OilsBean.class)
    private List<OilsBean> oilsBeanList;

    public String getGasStatationId() {
        return gasStatationId;
    }

    public void setGasStatationId(String gasStatationId) {
        this.gasStatationId = gasStatationId;
    }

    public String getGasStatationName() {
        return gasStatationName;
    }

    public void setGasStatationName(String gasStatationName) {
        this.gasStatationName = gasStatationName;
    }

    public String getServiceareaId() {
        return serviceareaId;
    }

    public void setServiceareaId(String serviceareaId) {
        this.serviceareaId = serviceareaId;
    }

    public String getGasStatationType() {
        return gasStatationType;
    }

    public void setGasStatationType(String gasStatationType) {
        this.gasStatationType = gasStatationType;
    }

    public String getGasStatationState() {
        return gasStatationState;
    }

    public void setGasStatationState(String gasStatationState) {
        this.gasStatationState = gasStatationState;
    }

    public String getGasStatationComment() {
        return gasStatationComment;
    }

    public void setGasStatationComment(String gasStatationComment) {
        this.gasStatationComment = gasStatationComment;
    }

    public List<OilsBean> getOilsBeanList() {
        return oilsBeanList;
    }

    /**
     * The setter stores the given list reference without copying, so later changes to that list
     * are seen through getOilsBeanList, and the reverse.
     */
    public void setOilsBeanList(List<OilsBean> oilsBeanList) {
        this.oilsBeanList = oilsBeanList;
    }
}
