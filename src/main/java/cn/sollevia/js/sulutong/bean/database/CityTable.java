/*
 * Maps one city row for ORMLite. Each annotated field becomes a column.
 */
package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite 表：市州，主键 cityId。
 */
public class CityTable {

	/**
	 * cityId is the table key, so no two stored rows can share a cityId.
	 */
	@DatabaseField(id = true)
	private String cityId;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String provinceName;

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
}
