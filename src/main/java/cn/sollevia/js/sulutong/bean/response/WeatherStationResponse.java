/*
 * One roadside weather station reading parsed from a JSON list. It carries road names and an
 * update time as text and the measurements as numbers. A field whose key is missing keeps its Java
 * default, 0 or null, not the no-data mark.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 路面气象站(rest/weather/weatherStationQuery)。
 * 能见度、气温、风速、雨量、路温为 -99.9 时表示暂无数据。
 */
@JsonClass(type = JsonType.JSONLIST)
public class WeatherStationResponse extends NetPostResponse {

	@JsonField(name = "roadid", type = String.class)
	private String roadid;
	@JsonField(name = "road", type = String.class)
	private String road;
	@JsonField(name = "roaddesc", type = String.class)
	private String roaddesc;
	/**
	 * Kept as text exactly as sent, not as a timestamp.
	 */
	@JsonField(name = "updateTime", type = String.class)
	private String updateTime;
	/**
	 * A double compared against -99.9 to detect no data; a display must check this before
	 * formatting the value.
	 */
	@JsonField(name = "visibility", type = double.class)
	private double visibility;
	@JsonField(name = "temperature", type = double.class)
	private double temperature;
	/**
	 * An int, with no no-data mark of its own listed, so 0 may be a real reading.
	 */
	@JsonField(name = "humidity", type = int.class)
	private int humidity;
	@JsonField(name = "windSpeed", type = double.class)
	private double windSpeed;
	/**
	 * The wind direction comes already as display text, unlike the numeric wind speed.
	 */
	@JsonField(name = "windDirectionStr", type = String.class)
	private String windDirectionStr;
	@JsonField(name = "rainfall", type = double.class)
	private double rainfall;
	@JsonField(name = "roadtemperature", type = double.class)
	private double roadtemperature;

	public String getRoadid() {
		return roadid;
	}

	public void setRoadid(String roadid) {
		this.roadid = roadid;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getRoaddesc() {
		return roaddesc;
	}

	public void setRoaddesc(String roaddesc) {
		this.roaddesc = roaddesc;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public double getVisibility() {
		return visibility;
	}

	public void setVisibility(double visibility) {
		this.visibility = visibility;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getWindDirectionStr() {
		return windDirectionStr;
	}

	public void setWindDirectionStr(String windDirectionStr) {
		this.windDirectionStr = windDirectionStr;
	}

	public double getRainfall() {
		return rainfall;
	}

	public void setRainfall(double rainfall) {
		this.rainfall = rainfall;
	}

	public double getRoadtemperature() {
		return roadtemperature;
	}

	public void setRoadtemperature(double roadtemperature) {
		this.roadtemperature = roadtemperature;
	}
}
