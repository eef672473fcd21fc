/*
 * Holds one emergency-help record mapped from a JSON object by the annotations. The fields are the
 * id, reporter, phone, media file names, location, request and handling text, coordinates and
 * creation time. Every field is a String with a plain getter and setter.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class EmergencyHelpQueryResponse extends NetPostResponse {

	/**
	 * The JSON key is "firstAidID" with a capital D, unlike "firstAidId" in EmergencyHelpResponse;
	 * each must match its own payload.
	 */
	@JsonField(name = "firstAidID", type = String.class)
	private String firstAidID;
	@JsonField(name = "reporterName", type = String.class)
	private String reporterName;
	@JsonField(name = "phone", type = String.class)
	private String phone;
	@JsonField(name = "imgName", type = String.class)
	private String imgName;
	/**
	 * The key keeps this spelling, so renaming the name attribute would stop the value from being
	 * filled.
	 */
	@JsonField(name = "vadioName", type = String.class)
	private String vadioName;
	@JsonField(name = "locationDesc", type = String.class)
	private String locationDesc;
	@JsonField(name = "aidContent", type = String.class)
	private String aidContent;
	@JsonField(name = "dealContent", type = String.class)
	private String dealContent;
	/**
	 * Coordinates arrive as strings under these exact keys; parse them before any arithmetic.
	 */
	@JsonField(name = "longtitude", type = String.class)
	private String longtitude;
	@JsonField(name = "mutititude", type = String.class)
	private String mutititude;
	/**
	 * Kept as raw text; it is not parsed into a date here.
	 */
	@JsonField(name = "creattime", type = String.class)
	private String creattime;

	public String getFirstAidID() {
		return firstAidID;
	}

	public void setFirstAidID(String firstAidID) {
		this.firstAidID = firstAidID;
	}

	public String getReporterName() {
		return reporterName;
	}

	public void setReporterName(String reporterName) {
		this.reporterName = reporterName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getVadioName() {
		return vadioName;
	}

	public void setVadioName(String vadioName) {
		this.vadioName = vadioName;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	public String getAidContent() {
		return aidContent;
	}

	public void setAidContent(String aidContent) {
		this.aidContent = aidContent;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getMutititude() {
		return mutititude;
	}

	public void setMutititude(String mutititude) {
		this.mutititude = mutititude;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getDealContent() {
		return dealContent;
	}

	public void setDealContent(String dealContent) {
		this.dealContent = dealContent;
	}
}
