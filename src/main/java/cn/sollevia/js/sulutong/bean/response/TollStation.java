/*
 * Describes one toll station with eleven String fields, each annotated with its JSON key, and a
 * getter and setter for each; the class is marked JSONLIST. Every value, including the lane count
 * and the coordinate-like fields, stays text, so callers convert as needed.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class TollStation extends NetPostResponse {

    @JsonField(name = "tollStationId", type = String.class)
    private String tollStationId;

    /**
     * Name and baiduName are separate keys, set independently of each other.
     */
    @JsonField(name = "tollStationName", type = String.class)
    private String tollStationName;

    @JsonField(name = "tollStationDesc", type = String.class)
    private String tollStationDesc;

    @JsonField(name = "tollStationWay", type = String.class)
    private String tollStationWay;

    /**
     * The position string is separate from baidugpsx and baidugpsy; nothing here keeps them
     * consistent.
     */
    @JsonField(name = "tollStationPosition", type = String.class)
    private String tollStationPosition;

    /**
     * The lane count is a String; for numeric use Integer.parseInt("4") gives 4, while an empty or
     * non-numeric value throws NumberFormatException.
     */
    @JsonField(name = "tollStationLaneCount", type = String.class)
    private String tollStationLaneCount;

    /**
     * Holds the company id as text only; no object for it is attached here.
     */
    @JsonField(name = "tollStationRoadCompanyId", type = String.class)
    private String tollStationRoadCompanyId;

    @JsonField(name = "tollStationCountyName", type = String.class)
    private String tollStationCountyName;

    /**
     * baidugpsx and baidugpsy are strings; Double.parseDouble turns a value such as "118.78" into
     * 118.78, throws NumberFormatException on empty or non-numeric text and NullPointerException
     * on null.
     */
    @JsonField(name = "baidugpsx", type = String.class)
    private String baidugpsx;

    @JsonField(name = "baidugpsy", type = String.class)
    private String baidugpsy;

    @JsonField(name = "baiduName", type = String.class)
    private String baiduName;

    public String getTollStationId() {
        return tollStationId;
    }

    public void setTollStationId(String tollStationId) {
        this.tollStationId = tollStationId;
    }

    public String getTollStationName() {
        return tollStationName;
    }

    public void setTollStationName(String tollStationName) {
        this.tollStationName = tollStationName;
    }

    public String getTollStationDesc() {
        return tollStationDesc;
    }

    public void setTollStationDesc(String tollStationDesc) {
        this.tollStationDesc = tollStationDesc;
    }

    public String getTollStationWay() {
        return tollStationWay;
    }

    public void setTollStationWay(String tollStationWay) {
        this.tollStationWay = tollStationWay;
    }

    public String getTollStationPosition() {
        return tollStationPosition;
    }

    public void setTollStationPosition(String tollStationPosition) {
        this.tollStationPosition = tollStationPosition;
    }

    public String getTollStationLaneCount() {
        return tollStationLaneCount;
    }

    public void setTollStationLaneCount(String tollStationLaneCount) {
        this.tollStationLaneCount = tollStationLaneCount;
    }

    public String getTollStationRoadCompanyId() {
        return tollStationRoadCompanyId;
    }

    public void setTollStationRoadCompanyId(String tollStationRoadCompanyId) {
        this.tollStationRoadCompanyId = tollStationRoadCompanyId;
    }

    public String getTollStationCountyName() {
        return tollStationCountyName;
    }

    public void setTollStationCountyName(String tollStationCountyName) {
        this.tollStationCountyName = tollStationCountyName;
    }

    public String getBaidugpsx() {
        return baidugpsx;
    }

    public void setBaidugpsx(String baidugpsx) {
        this.baidugpsx = baidugpsx;
    }

    public String getBaidugpsy() {
        return baidugpsy;
    }

    public void setBaidugpsy(String baidugpsy) {
        this.baidugpsy = baidugpsy;
    }

    public String getBaiduName() {
        return baiduName;
    }

    /**
     * Stores the given value unchanged, with no null or empty check, as every setter in this class
     * does.
     */
    public void setBaiduName(String baiduName) {
        this.baiduName = baiduName;
    }
}
