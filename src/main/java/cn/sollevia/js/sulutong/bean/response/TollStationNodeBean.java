/*
 * Holds one node entry of a road node response, marked JsonType.JSONLIST at class level, with each
 * field paired to its JSON key and declared type by @JsonField. Most fields are Strings. nodetype
 * and nodepos are primitives exposed through boxed Integer and Double accessors, and nodeEvent is
 * a nested NodeEvent entity declared with type IJson. The setters simply overwrite the fields,
 * with no checks.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class TollStationNodeBean extends NetPostResponse {

    @JsonField(name = "roadid", type = String.class)
    private String roadid;
    @JsonField(name = "nodename", type = String.class)
    private String nodename;
    @JsonField(name = "nodeposdesc", type = String.class)
    private String nodeposdesc;
    /**
     * nodetype is a primitive int, so it reads as 0 until assigned and can never be null.
     */
    @JsonField(name = "nodetype", type = int.class)
    private int nodetype;
    @JsonField(name = "relationroadid", type = String.class)
    private String relationroadid;
    @JsonField(name = "relationtrafficaddress", type = String.class)
    private String relationtrafficaddress;
    @JsonField(name = "relationtraffic", type = String.class)
    private String relationtraffic;
    /**
     * roadorder is kept as a String, so any ordering by it compares text: "10" sorts before "9"
     * under String.compareTo.
     */
    @JsonField(name = "roadorder", type = String.class)
    private String roadorder;
    @JsonField(name = "remark", type = String.class)
    private String remark;
    @JsonField(name = "stationName", type = String.class)
    private String stationName;
    @JsonField(name = "nodeid", type = String.class)
    private String nodeid;
    /**
     * nodepos is a primitive double, 0.0 until assigned.
     */
    @JsonField(name = "nodepos", type = double.class)
    private double nodepos;
    /**
     * This is the one nested object in the class. It is declared with type IJson and entity
     * NodeEvent instead of a plain value type, and as a reference it stays null until assigned.
     */
    @JsonField(name = "nodeEvent", entity = NodeEvent.class, type = IJson.class)
    private NodeEvent nodeEvent;

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getRoadid() {
        return roadid;
    }

    public void setRoadid(String roadid) {
        this.roadid = roadid;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    /**
     * The result is autoboxed from the double field, never null, and 0.0 when the field was never
     * assigned.
     */
    public Double getNodepos() {
        return nodepos;
    }

    /**
     * Unboxing into the double field means setNodepos(null) throws NullPointerException.
     */
    public void setNodepos(Double nodepos) {
        this.nodepos = nodepos;
    }

    public String getNodeposdesc() {
        return nodeposdesc;
    }

    public void setNodeposdesc(String nodeposdesc) {
        this.nodeposdesc = nodeposdesc;
    }

    /**
     * The result is autoboxed from the int field, so it is never null and is 0 when unassigned.
     */
    public Integer getNodetype() {
        return nodetype;
    }

    /**
     * The argument is unboxed into the int field, so a null argument throws NullPointerException,
     * while setNodetype(2) stores 2.
     */
    public void setNodetype(Integer nodetype) {
        this.nodetype = nodetype;
    }

    public String getRelationroadid() {
        return relationroadid;
    }

    public void setRelationroadid(String relationroadid) {
        this.relationroadid = relationroadid;
    }

    public String getRelationtrafficaddress() {
        return relationtrafficaddress;
    }

    public void setRelationtrafficaddress(String relationtrafficaddress) {
        this.relationtrafficaddress = relationtrafficaddress;
    }

    public String getRelationtraffic() {
        return relationtraffic;
    }

    public void setRelationtraffic(String relationtraffic) {
        this.relationtraffic = relationtraffic;
    }

    public String getRoadorder() {
        return roadorder;
    }

    public void setRoadorder(String roadorder) {
        this.roadorder = roadorder;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * The stored NodeEvent reference is returned as is, so it is null when the response set none,
     * and changes made through it affect this bean's copy.
     */
    public NodeEvent getNodeEvent() {
        return nodeEvent;
    }

    public void setNodeEvent(NodeEvent nodeEvent) {
        this.nodeEvent = nodeEvent;
    }

}
