/*
 * Holds the fields of one toll station detail response: each private field carries a @JsonField
 * annotation that names its JSON key and declared type, and plain getters and setters expose it.
 * The class extends NetPostResponse and is marked JsonType.JSONOBJECT at class level. Until they
 * are assigned, String fields hold null and the int and double fields hold 0 and 0.0. The numeric
 * accessors box and unbox between those primitives and Integer or Double, so the numeric getters
 * never return null.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * The class is marked JSONOBJECT, while the node, way info, way type and weather beans in this
 * package are marked JSONLIST.
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class TollStationDetailBean extends NetPostResponse {

    /**
     * The JSON key sits in the annotation's name attribute, apart from the Java field name, so
     * renaming a field leaves the key it is paired with unchanged.
     */
    @JsonField(type = String.class, name = "tollStationId")
    private String tollStationId;
    @JsonField(type = String.class, name = "tollStationName")
    private String tollStationName;
    /**
     * The key spelling must be kept exactly. "tollstationPinYin" has a lowercase s after toll,
     * while the neighbouring keys use "tollStation".
     */
    @JsonField(type = String.class, name = "tollstationPinYin")
    private String tollstationPinYin;
    @JsonField(type = String.class, name = "dir")
    private String dir;
    @JsonField(type = String.class, name = "tollStationWayId")
    private String tollStationWayId;
    @JsonField(type = String.class, name = "monitorCenterId")
    private String monitorCenterId;
    @JsonField(type = String.class, name = "cityId")
    private String cityId;
    @JsonField(type = String.class, name = "townId")
    private String townId;
    @JsonField(type = String.class, name = "telphone")
    private String telphone;
    /**
     * position is a String and stands apart from the numeric positionx and positiony fields
     * further down. Nothing in this class keeps the three consistent with each other.
     */
    @JsonField(type = String.class, name = "position")
    private String position;
    /**
     * The six lane and etc counts are int in both the field and the annotation. Until assigned
     * they hold 0, which looks the same as a count of 0.
     */
    @JsonField(type = int.class, name = "lanes")
    private int lanes;
    @JsonField(type = int.class, name = "ilanes")
    private int ilanes;
    @JsonField(type = int.class, name = "olanes")
    private int olanes;
    @JsonField(type = int.class, name = "etc")
    private int etc;
    @JsonField(type = int.class, name = "ietc")
    private int ietc;
    @JsonField(type = int.class, name = "oetc")
    private int oetc;
    /**
     * distance is a primitive double, so it holds 0.0 until assigned and can never be null.
     */
    @JsonField(type = double.class, name = "distance")
    private double distance;
    @JsonField(type = String.class, name = "comment")
    private String comment;
    @JsonField(type = String.class, name = "type")
    private String type;
    /**
     * positionx and positiony are primitive doubles, so both are 0.0 until assigned. A reader
     * cannot tell an unset coordinate from a real 0.0.
     */
    @JsonField(type = double.class, name = "positionx")
    private double positionx;
    @JsonField(type = double.class, name = "positiony")
    private double positiony;
    @JsonField(type = String.class, name = "stationName")
    private String stationName;
    @JsonField(type = String.class, name = "maincity")
    private String maincity;
    @JsonField(type = String.class, name = "mainway")
    private String mainway;
    @JsonField(type = String.class, name = "pubservice")
    private String pubservice;
    @JsonField(type = String.class, name = "mainstation")
    private String mainstation;
    @JsonField(type = String.class, name = "mainspot")
    private String mainspot;
    @JsonField(type = String.class, name = "mainhotel")
    private String mainhotel;
    @JsonField(type = String.class, name = "remark")
    private String remark;
    @JsonField(type = String.class, name = "detailImage")
    private String detailImage;
    @JsonField(type = String.class, name = "image")
    private String image;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getMaincity() {
        return maincity;
    }

    public void setMaincity(String maincity) {
        this.maincity = maincity;
    }

    public String getMainway() {
        return mainway;
    }

    public void setMainway(String mainway) {
        this.mainway = mainway;
    }

    public String getPubservice() {
        return pubservice;
    }

    public void setPubservice(String pubservice) {
        this.pubservice = pubservice;
    }

    public String getMainstation() {
        return mainstation;
    }

    public void setMainstation(String mainstation) {
        this.mainstation = mainstation;
    }

    public String getMainspot() {
        return mainspot;
    }

    public void setMainspot(String mainspot) {
        this.mainspot = mainspot;
    }

    public String getMainhotel() {
        return mainhotel;
    }

    public void setMainhotel(String mainhotel) {
        this.mainhotel = mainhotel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    public String getTollstationPinYin() {
        return tollstationPinYin;
    }

    public void setTollstationPinYin(String tollstationPinYin) {
        this.tollstationPinYin = tollstationPinYin;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getTollStationWayId() {
        return tollStationWayId;
    }

    public void setTollStationWayId(String tollStationWayId) {
        this.tollStationWayId = tollStationWayId;
    }

    public String getMonitorCenterId() {
        return monitorCenterId;
    }

    public void setMonitorCenterId(String monitorCenterId) {
        this.monitorCenterId = monitorCenterId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The int field is autoboxed, so the result is never null. For a field never assigned it is
     * Integer 0.
     */
    public Integer getLanes() {
        return lanes;
    }

    /**
     * The argument is unboxed into the int field, so setLanes(null) throws NullPointerException
     * before anything is stored, while setLanes(4) stores 4. The same rule holds for every Integer
     * and Double setter in this class.
     */
    public void setLanes(Integer lanes) {
        this.lanes = lanes;
    }

    public Integer getIlanes() {
        return ilanes;
    }

    public void setIlanes(Integer ilanes) {
        this.ilanes = ilanes;
    }

    public Integer getOlanes() {
        return olanes;
    }

    public void setOlanes(Integer olanes) {
        this.olanes = olanes;
    }

    public Integer getEtc() {
        return etc;
    }

    public void setEtc(Integer etc) {
        this.etc = etc;
    }

    public Integer getIetc() {
        return ietc;
    }

    public void setIetc(Integer ietc) {
        this.ietc = ietc;
    }

    public Integer getOetc() {
        return oetc;
    }

    public void setOetc(Integer oetc) {
        this.oetc = oetc;
    }

    /**
     * The double field is autoboxed into a Double that is never null, and it is 0.0 when the field
     * was never assigned.
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * Unboxing means a null argument throws NullPointerException; setDistance(12.5) stores 12.5.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As with distance, the boxed result is never null, and it is 0.0 for an unassigned
     * coordinate.
     */
    public Double getPositionx() {
        return positionx;
    }

    /**
     * A null argument throws NullPointerException during unboxing into the double field.
     */
    public void setPositionx(Double positionx) {
        this.positionx = positionx;
    }

    public Double getPositiony() {
        return positiony;
    }

    public void setPositiony(Double positiony) {
        this.positiony = positiony;
    }

}
