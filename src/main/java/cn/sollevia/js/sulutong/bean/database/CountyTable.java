/*
 * Maps one county row for ORMLite, keyed by countyId.
 */
package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite 表：区县，主键 countyId；cityName 为所属市州名。
 */
public class CountyTable {

	@DatabaseField(id = true)
	private String countyId;
	/**
	 * The link to the city is by name, not by cityId, so it only matches while city names stay the
	 * same.
	 */
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String countyName;

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
}
