/*
 * Describes one road entry of the kind held in WayTypeListBean's three way lists. Its id, name,
 * description, start, end and related city are Strings, and its level and direction are ints, each
 * bound to a JSON key by @JsonField under a JSONLIST class marking. The accessors use plain int
 * and String, so there is no boxing and no null can reach an int field.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class WayTypeBean extends NetPostResponse {

    @JsonField(name = "wayId", type = String.class)
    private String wayId;
    @JsonField(name = "wayName", type = String.class)
    private String wayName;
    @JsonField(name = "wayDesc", type = String.class)
    private String wayDesc;
    /**
     * The keys here are start and end, not the roadstart and roadend used by WayInfoResponse, so
     * the two beans cannot share key names.
     */
    @JsonField(name = "start", type = String.class)
    private String start;
    @JsonField(name = "end", type = String.class)
    private String end;
    /**
     * relationCity is one String, with no parsing or splitting done here.
     */
    @JsonField(name = "relationCity", type = String.class)
    private String relationCity;
    /**
     * Both wayLevel and wayDirection are primitive ints that read 0 until assigned.
     */
    @JsonField(name = "wayLevel", type = int.class)
    private int wayLevel;
    @JsonField(name = "wayDirection", type = int.class)
    private int wayDirection;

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

    public String getWayDesc() {
        return wayDesc;
    }

    public void setWayDesc(String wayDesc) {
        this.wayDesc = wayDesc;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getRelationCity() {
        return relationCity;
    }

    public void setRelationCity(String relationCity) {
        this.relationCity = relationCity;
    }

    public int getWayLevel() {
        return wayLevel;
    }

    public void setWayLevel(int wayLevel) {
        this.wayLevel = wayLevel;
    }

    /**
     * The getter returns the raw int, so callers get 0, not null, when no direction was set.
     */
    public int getWayDirection() {
        return wayDirection;
    }

    public void setWayDirection(int wayDirection) {
        this.wayDirection = wayDirection;
    }
}
