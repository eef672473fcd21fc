/*
 * One county parsed from JSON, holding its parent city's name and its own toll stations.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

/**
 * 区县，含其收费站(stationList)；嵌套在 City 的 countyList 中。
 */
@JsonClass(type = JsonType.JSONLIST)
public class County extends NetPostResponse {

	/**
	 * The parent city is named, not identified by cityId, matching the CountyTable column.
	 */
	@JsonField(name = "cityName", type = String.class)
	private String cityName;
	@JsonField(name = "countyId", type = String.class)
	private String countyId;
	@JsonField(name = "countyName", type = String.class)
	private String countyName;
	/**
	 * entity makes each element a TollStation; without it the nested objects could not be typed.
	 */
	@JsonField(name = "stationList", type = List.class, entity = TollStation.class)
	private List<TollStation> stationList;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public List<TollStation> getStationList() {
		return stationList;
	}

	public void setStationList(List<TollStation> stationList) {
		this.stationList = stationList;
	}
}
