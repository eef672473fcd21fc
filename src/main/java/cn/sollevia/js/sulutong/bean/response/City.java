/*
 * Parsed by the JSON template library from a list of city objects. Each city carries its counties,
 * and each county its toll stations, so one response holds the whole city, county and station
 * tree.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

/**
 * 市州，含其下区县(countyList)及各区县收费站；
 * rest/sulutong/getAlltollStation 的 data 为其数组。
 */
@JsonClass(type = JsonType.JSONLIST)
public class City extends NetPostResponse {

	/**
	 * Each JsonField name must match the JSON key exactly; a renamed key leaves the field null.
	 */
	@JsonField(name = "cityId", type = String.class)
	private String cityId;
	@JsonField(name = "cityName", type = String.class)
	private String cityName;
	@JsonField(name = "provinceName", type = String.class)
	private String provinceName;
	/**
	 * entity tells the library the element type, which Java erasure hides from List. Without it
	 * the nested objects could not be built as County.
	 */
	@JsonField(name = "countyList", type = List.class, entity = County.class)
	private List<County> countyList;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<County> getCountyList() {
		return countyList;
	}

	public void setCountyList(List<County> countyList) {
		this.countyList = countyList;
	}
}
