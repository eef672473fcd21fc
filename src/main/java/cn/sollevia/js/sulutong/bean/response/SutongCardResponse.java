/*
 * One card outlet parsed from a JSON list. The fields and names match StCardTable one to one, so
 * each response can be copied straight into a stored row. Every value stays a string, including
 * coordinates, flags and ids.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 苏通卡网点(rest/sulutong/querySutongCardInfo)，各字段均为文本；
 * cityid 为 resource.CityResource 的城市编号。
 */
@JsonClass(type = JsonType.JSONLIST)
public class SutongCardResponse extends NetPostResponse {

	/**
	 * The outlet's server id, which becomes the StCardTable key when copied.
	 */
	@JsonField(name = "id", type = String.class)
	private String id;
	@JsonField(name = "name", type = String.class)
	private String name;
	@JsonField(name = "address", type = String.class)
	private String address;
	@JsonField(name = "addresstype", type = String.class)
	private String addresstype;
	@JsonField(name = "businessscop", type = String.class)
	private String businessscop;
	@JsonField(name = "businesstime", type = String.class)
	private String businesstime;
	/**
	 * Text city number that matches an entry in resource.CityResource.
	 */
	@JsonField(name = "cityid", type = String.class)
	private String cityid;
	@JsonField(name = "flag", type = String.class)
	private String flag;
	/**
	 * gpsx and gpsy arrive as text and must be parsed before use on a map.
	 */
	@JsonField(name = "gpsx", type = String.class)
	private String gpsx;
	@JsonField(name = "gpsy", type = String.class)
	private String gpsy;
	@JsonField(name = "ischeck", type = String.class)
	private String ischeck;
	/**
	 * Kept as free text; nothing here checks its format.
	 */
	@JsonField(name = "phone", type = String.class)
	private String phone;
	@JsonField(name = "type", type = String.class)
	private String type;
	@JsonField(name = "wayid", type = String.class)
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
