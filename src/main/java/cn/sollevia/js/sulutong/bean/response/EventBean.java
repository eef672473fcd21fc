/*
 * Holds one event record read from a JSON response: each private field carries a JsonField
 * annotation giving its JSON key and declared value type, and a plain getter and setter pair
 * exposes it. Numeric fields default to 0 and object fields to null until set, so a record that is
 * never given a value reads as those defaults.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * The class is marked JSONLIST, the same marking used by OilsBean, ServiceAreaBean,
 * RoadQueryResponse and TollStation, while GasStationBean, NodeEvent and StCardBean are marked
 * JSONOBJECT.
 */
@JsonClass(type = JsonType.JSONLIST)
public class EventBean extends NetPostResponse {
    @JsonField(name = "eventId", type = String.class)
    private String eventId;

    /**
     * eventType, eventLevel and state are primitive int, so an unset value reads as 0 and cannot
     * be told apart from an explicit 0.
     */
    @JsonField(name = "eventType", type = int.class)
    private int eventType;

    @JsonField(name = "eventDesc", type = String.class)
    private String eventDesc;

    /**
     * The JSON key is "startpos" in lower case while the field is startPos; the annotation's key
     * string, not the field name, is what is declared, so renaming the field leaves the key
     * unchanged.
     */
    @JsonField(name = "startpos", type = String.class)
    private String startPos;

    @JsonField(name = "issueSectId", type = String.class)
    private String issueSectId;

    @JsonField(name = "eventLevel", type = int.class)
    private int eventLevel;

    @JsonField(name = "state", type = int.class)
    private int state;

    @JsonField(name = "userId", type = String.class)
    private String userId;

    @JsonField(name = "address", type = String.class)
    private String address;

    @JsonField(name = "titude", type = double.class)
    private double titude;

    @JsonField(name = "longitude", type = double.class)
    private double longitude;

    @JsonField(name = "wayid", type = String.class)
    private String wayid;

    @JsonField(name = "image", type = String.class)
    private String image;

    @JsonField(name = "wayName", type = String.class)
    private String wayName;

    /**
     * The two dates are declared with type IJson and entity Date rather than as plain strings;
     * Date is not imported, so under Java name resolution it is a Date type of this same package,
     * not java.util.Date.
     */
    @JsonField(name = "startDate", type = IJson.class, entity = Date.class)
    private Date startDate;

    @JsonField(name = "endDate", type = IJson.class, entity = Date.class)
    private Date endDate;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getIssueSectId() {
        return issueSectId;
    }

    public void setIssueSectId(String issueSectId) {
        this.issueSectId = issueSectId;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getTitude() {
        return titude;
    }

    public void setTitude(double titude) {
        this.titude = titude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWayid() {
        return wayid;
    }

    public void setWayid(String wayid) {
        this.wayid = wayid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWayName() {
        return wayName;
    }

    public void setWayName(String wayName) {
        this.wayName = wayName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartPos() {
        return startPos;
    }

    /**
     * The value is stored as given, with no check; a null simply replaces the previous value.
     */
    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }
}
