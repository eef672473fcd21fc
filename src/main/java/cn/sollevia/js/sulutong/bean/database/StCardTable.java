/*
 * Maps one card outlet for ORMLite, with the same fourteen text fields, names included, as
 * SutongCardResponse. A response can be copied into a row field by field. Being Serializable lets
 * a row ride inside an Intent extra.
 */
package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite 表：苏通卡网点，主键 id；可序列化，随 Intent 传给网点详情。
 */
public class StCardTable implements Serializable {

	/**
	 * The server-given id is the table key, so storing an outlet with an existing id targets that
	 * same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String address;
	@DatabaseField
	private String addresstype;
	@DatabaseField
	private String businessscop;
	@DatabaseField
	private String businesstime;
	@DatabaseField
	private String cityid;
	@DatabaseField
	private String flag;
	/**
	 * The coordinates are kept as text; they must be parsed to numbers before any map or distance
	 * use.
	 */
	@DatabaseField
	private String gpsx;
	@DatabaseField
	private String gpsy;
	@DatabaseField
	private String ischeck;
	/**
	 * Phone is free text and is not validated here.
	 */
	@DatabaseField
	private String phone;
	@DatabaseField
	private String type;
	@DatabaseField
	private String wayid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddresstype() {
		return addresstype;
	}

	public void setAddresstype(String addresstype) {
		this.addresstype = addresstype;
	}

	public String getBusinessscop() {
		return businessscop;
	}

	public void setBusinessscop(String businessscop) {
		this.businessscop = businessscop;
	}

	public String getBusinesstime() {
		return businesstime;
	}

	public void setBusinesstime(String businesstime) {
		this.businesstime = businesstime;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getGpsx() {
		return gpsx;
	}

	public void setGpsx(String gpsx) {
		this.gpsx = gpsx;
	}

	public String getGpsy() {
		return gpsy;
	}

	public void setGpsy(String gpsy) {
		this.gpsy = gpsy;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWayid() {
		return wayid;
	}

	public void setWayid(String wayid) {
		this.wayid = wayid;
	}
}
