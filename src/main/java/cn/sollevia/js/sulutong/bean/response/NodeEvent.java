/*
 * Groups events by category into four lists, each declared under its own JSON key with
 * EmergencyEventBean as the element entity; the class itself is marked JSONOBJECT.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class NodeEvent extends NetPostResponse {
    /**
     * EmergencyEventBean is not imported, so it resolves to a type in this same package; all four
     * lists share that element type, so a caller can merge them into one list.
     */
    @JsonField(name = "accidentEventinfo", type = java.util.List.class, entity = EmergencyEventBean.class)
    private List<EmergencyEventBean> accidentEventinfo;

    @JsonField(name = "maintenanceEventinfo", type = java.util.List.class, entity = EmergencyEventBean.class)
    private List<EmergencyEventBean> maintenanceEventinfo;

    @JsonField(name = "trafficJamEventinfo", type = java.util.List.class, entity = EmergencyEventBean.class)
    private List<EmergencyEventBean> trafficJamEventinfo;

    /**
     * The key is spelled "emergencyEnteventinfo", and the field and accessors copy that spelling;
     * any list left unset stays null, so check each one before iterating.
     */
    @JsonField(name = "emergencyEnteventinfo", type = java.util.List.class, entity = EmergencyEventBean.class)
    private List<EmergencyEventBean> emergencyEnteventinfo;

    public List<EmergencyEventBean> getAccidentEventinfo() {
        return accidentEventinfo;
    }

    public void setAccidentEventinfo(List<EmergencyEventBean> accidentEventinfo) {
        this.accidentEventinfo = accidentEventinfo;
    }

    public List<EmergencyEventBean> getMaintenanceEventinfo() {
        return maintenanceEventinfo;
    }

    public void setMaintenanceEventinfo(List<EmergencyEventBean> maintenanceEventinfo) {
        this.maintenanceEventinfo = maintenanceEventinfo;
    }

    public List<EmergencyEventBean> getTrafficJamEventinfo() {
        return trafficJamEventinfo;
    }

    public void setTrafficJamEventinfo(List<EmergencyEventBean> trafficJamEventinfo) {
        this.trafficJamEventinfo = trafficJamEventinfo;
    }

    public List<EmergencyEventBean> getEmergencyEnteventinfo() {
        return emergencyEnteventinfo;
    }

    public void setEmergencyEnteventinfo(List<EmergencyEventBean> emergencyEnteventinfo) {
        this.emergencyEnteventinfo = emergencyEnteventinfo;
    }
}
