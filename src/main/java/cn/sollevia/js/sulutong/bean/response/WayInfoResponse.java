/*
 * Holds one road entry of a response marked JSONLIST: its id, name, start and end, and
 * description, plus several int counters and a level, each bound to a JSON key by @JsonField.
 * Unlike the toll station beans, the int fields here use int getters and setters. No boxing
 * happens, and no setter can receive null.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class WayInfoResponse extends NetPostResponse {

    @JsonField(name = "wayId", type = String.class)
    private String wayId;
    @JsonField(name = "wayName", type = String.class)
    private String wayName;
    /**
     * countnum and the other counters below are primitive ints, so each reads 0 until assigned. A
     * missing count cannot be told apart from a real zero.
     */
    @JsonField(name = "countnum", type = int.class)
    private int countnum;
    /**
     * The endpoints use the keys roadstart and roadend. WayTypeBean uses the keys start and end
     * for its endpoint fields, so the two classes cannot share key names.
     */
    @JsonField(name = "roadstart", type = String.class)
    private String roadstart;
    @JsonField(name = "roadend", type = String.class)
    private String roadend;
    @JsonField(name = "maintenanceNum", type = int.class)
    private int maintenanceNum;
    @JsonField(name = "accidentNum", type = int.class)
    private int accidentNum;
    @JsonField(name = "wayDesc",type = String.class)
    private String wayDesc;
    /**
     * wayLevel is a plain int, 0 until assigned. This class attaches no meaning to its values.
     */
    @JsonField(name = "wayLevel",type = int.class)
    private int wayLevel;
    @JsonField(name = "trafficJamNum",type = int.class)
    private int trafficJamNum;
    /**
     * The key must keep the exact spelling "emergencyControllNum", and the getter and setter names
     * follow the same spelling.
     */
    @JsonField(name = "emergencyControllNum",type = int.class)
    private int emergencyControllNum;

    public String getRoadstart() {
        return roadstart;
    }

    public void setRoadstart(String roadstart) {
        this.roadstart = roadstart;
    }

    public String getRoadend() {
        return roadend;
    }

    public void setRoadend(String roadend) {
        this.roadend = roadend;
    }

    /**
     * The int is returned as is, with no boxing, so the getter gives 0 rather than null when the
     * value was never assigned.
     */
    public int getTrafficJamNum() {
        return trafficJamNum;
    }

    public void setTrafficJamNum(int trafficJamNum) {
        this.trafficJamNum = trafficJamNum;
    }

    public int getEmergencyControllNum() {
        return emergencyControllNum;
    }

    public void setEmergencyControllNum(int emergencyControllNum) {
        this.emergencyControllNum = emergencyControllNum;
    }

    public String getWayId() {
        return wayId;
    }

    public void setWayId(String wayId) {
        this.wayId = wayId;
    }

    public String getWayName() {
        return wayName;
    }

    public void setWayName(String wayName) {
        this.wayName = wayName;
    }

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public int getMaintenanceNum() {
        return maintenanceNum;
    }

    public void setMaintenanceNum(int maintenanceNum) {
        this.maintenanceNum = maintenanceNum;
    }

    public int getAccidentNum() {
        return accidentNum;
    }

    public void setAccidentNum(int accidentNum) {
        this.accidentNum = accidentNum;
    }

    public String getWayDesc() {
        return wayDesc;
    }

    public void setWayDesc(String wayDesc) {
        this.wayDesc = wayDesc;
    }

    /**
     * The getter returns the raw int, 0 for an entry whose level was never assigned.
     */
    public int getWayLevel() {
        return wayLevel;
    }

    public void setWayLevel(int wayLevel) {
        this.wayLevel = wayLevel;
    }
}
