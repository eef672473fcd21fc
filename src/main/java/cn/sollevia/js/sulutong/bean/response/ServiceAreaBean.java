/*
 * Describes one service area: string fields for ids, direction, place and distance values, nine
 * int flag fields, two double coordinates and one nested GasStationBean declared with type IJson.
 * Each field carries a JsonField annotation with its key and type, and the class is marked
 * JSONLIST. The flag fields are primitive int but their accessors use Integer, so values cross the
 * accessor boundary boxed.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class ServiceAreaBean extends NetPostResponse {

    @JsonField(name = "serviceAreaId", type = String.class)
    private String serviceAreaId;

    @JsonField(name = "serviceAreaName", type = String.class)
    private String serviceAreaName;

    @JsonField(name = "waiId", type = String.class)
    private String waiId;

    @JsonField(name = "monitorCenterId", type = String.class)
    private String monitorCenterId;

    @JsonField(name = "dir", type = String.class)
    private String dir;

    @JsonField(name = "cityId", type = String.class)
    private String cityId;

    @JsonField(name = "countId", type = String.class)
    private String countId;

    /**
     * position is a String, while the coordinates postionx and postiony below are doubles; the
     * three are set independently and nothing here keeps them consistent.
     */
    @JsonField(name = "position", type = String.class)
    private String position;

    /**
     * saDistance and tgDistance are kept as strings, so numeric use needs parsing:
     * Double.parseDouble("12.5") gives 12.5, while an empty or non-numeric value throws
     * NumberFormatException and null throws NullPointerException.
     */
    @JsonField(name = "saDistance", type = String.class)
    private String saDistance;

    @JsonField(name = "ntgid", type = String.class)
    private String ntgid;

    @JsonField(name = "tgDistance", type = String.class)
    private String tgDistance;

    /**
     * This "state" key is typed String here, while EventBean declares its own "state" key as int,
     * so the two cannot be compared without conversion.
     */
    @JsonField(name = "state", type = String.class)
    private String state;

    @JsonField(name = "cateing", type = String.class)
    private String cateing;

    /**
     * The nine flags from isEating to isCatering are int, so an unset flag reads as 0 rather than
     * null.
     */
    @JsonField(name = "isEating", type = int.class)
    private int isEating;

    @JsonField(name = "isHotel", type = int.class)
    private int isHotel;

    @JsonField(name = "isPayCard", type = int.class)
    private int isPayCard;

    /**
     * Key and field are both spelled siSupermarket, unlike the is prefix of the other flags; any
     * lookup by key must use this exact spelling.
     */
    @JsonField(name = "siSupermarket", type = int.class)
    private int siSupermarket;

    @JsonField(name = "isUnderPassing", type = int.class)
    private int isUnderPassing;

    @JsonField(name = "isGasoll", type = int.class)
    private int isGasoll;

    @JsonField(name = "isReapir", type = int.class)
    private int isReapir;

    @JsonField(name = "isCnpc", type = int.class)
    private int isCnpc;

    @JsonField(name = "isCatering", type = int.class)
    private int isCatering;

    /**
     * comment, content and remark are three separate string keys, each stored as given with no
     * trimming or length check.
     */
    @JsonField(name = "comment", type = String.class)
    private String comment;

    @JsonField(name = "content", type = String.class)
    private String content;

    /**
     * The phone value is a plain String, stored without any format check.
     */
    @JsonField(name = "repairPhone", type = String.class)
    private String repairPhone;

    @JsonField(name = "remark", type = String.class)
    private String remark;

    /**
     * postionx and postiony hold numbers directly as doubles; an unset value reads as 0.0.
     */
    @JsonField(name = "postionx", type = double.class)
    private double postionx;

    @JsonField(name = "postiony", type = double.class)
    private double postiony;

    @JsonField(name = "image", type = String.class)
    private String image;

    /**
     * The nested station is declared with type IJson and entity GasStationBean, linking this area
     * to a GasStationBean and through it to that station's OilsBean list; it stays null until set.
     */
    @JsonField(name = "gasStation", entity = GasStationBean.class, type = IJson.class)
    private GasStationBean gasStation;

    public String getServiceAreaId() {
        return serviceAreaId;
    }

    public void setServiceAreaId(String serviceAreaId) {
        this.serviceAreaId = serviceAreaId;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    public String getWaiId() {
        return waiId;
    }

    public void setWaiId(String waiId) {
        this.waiId = waiId;
    }

    public String getMonitorCenterId() {
        return monitorCenterId;
    }

    public void setMonitorCenterId(String monitorCenterId) {
        this.monitorCenterId = monitorCenterId;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountId() {
        return countId;
    }

    public void setCountId(String countId) {
        this.countId = countId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSaDistance() {
        return saDistance;
    }

    public void setSaDistance(String saDistance) {
        this.saDistance = saDistance;
    }

    public String getNtgid() {
        return ntgid;
    }

    public void setNtgid(String ntgid) {
        this.ntgid = ntgid;
    }

    public String getTgDistance() {
        return tgDistance;
    }

    public void setTgDistance(String tgDistance) {
        this.tgDistance = tgDistance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCateing() {
        return cateing;
    }

    public void setCateing(String cateing) {
        this.cateing = cateing;
    }

    /**
     * The int field is boxed on return, so this getter never returns null; a stored 1 comes back
     * as Integer 1.
     */
    public Integer getIsEating() {
        return isEating;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException; the same holds for every Integer setter in this class.
     */
    public void setIsEating(Integer isEating) {
        this.isEating = isEating;
    }

    public Integer getIsHotel() {
        return isHotel;
    }

    public void setIsHotel(Integer isHotel) {
        this.isHotel = isHotel;
    }

    public Integer getIsPayCard() {
        return isPayCard;
    }

    public void setIsPayCard(Integer isPayCard) {
        this.isPayCard = isPayCard;
    }

    public Integer getSiSupermarket() {
        return siSupermarket;
    }

    public void setSiSupermarket(Integer siSupermarket) {
        this.siSupermarket = siSupermarket;
    }

    public Integer getIsUnderPassing() {
        return isUnderPassing;
    }

    public void setIsUnderPassing(Integer isUnderPassing) {
        this.isUnderPassing = isUnderPassing;
    }

    public Integer getIsGasoll() {
        return isGasoll;
    }

    public void setIsGasoll(Integer isGasoll) {
        this.isGasoll = isGasoll;
    }

    public Integer getIsReapir() {
        return isReapir;
    }

    public void setIsReapir(Integer isReapir) {
        this.isReapir = isReapir;
    }

    public Integer getIsCnpc() {
        return isCnpc;
    }

    public void setIsCnpc(Integer isCnpc) {
        this.isCnpc = isCnpc;
    }

    public Integer getIsCatering() {
        return isCatering;
    }

    public void setIsCatering(Integer isCatering) {
        this.isCatering = isCatering;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepairPhone() {
        return repairPhone;
    }

    public void setRepairPhone(String repairPhone) {
        this.repairPhone = repairPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getPostionx() {
        return postionx;
    }

    public void setPostionx(double postionx) {
        this.postionx = postionx;
    }

    public double getPostiony() {
        return postiony;
    }

    public void setPostiony(double postiony) {
        this.postiony = postiony;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored GasStationBean reference itself, so changes made through it alter the
     * station held by this area.
     */
    public GasStationBean getGasStation() {
        return gasStation;
    }

    public void setGasStation(GasStationBean gasStation) {
        this.gasStation = gasStation;
    }
}
