/*
 * Holds one city's weather entry from a response marked JSONLIST. It has a city id and name, then
 * temperature, weather and wind text for today, tomorrow and a dat group, plus the todayActuWraher
 * and todayWeatherIndex fields. Every field is a String bound to its key by @JsonField.
 * Temperatures therefore arrive as text, and nothing here parses or validates them.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class WeatherForcastBean extends NetPostResponse {

    @JsonField(name = "cityId", type = String.class)
    private String cityId;
    @JsonField(name = "cityName", type = String.class)
    private String cityName;
    /**
     * The temperature is kept as text, so any arithmetic or comparison needs the caller to parse
     * it first.
     */
    @JsonField(name = "todayTemp", type = String.class)
    private String todayTemp;
    @JsonField(name = "todayWeather", type = String.class)
    private String todayWeather;
    @JsonField(name = "todayWind", type = String.class)
    private String todayWind;
    /**
     * The key "todayActuWraher" must keep this exact spelling, and the getter and setter names
     * repeat it.
     */
    @JsonField(name = "todayActuWraher", type = String.class)
    private String todayActuWraher;
    @JsonField(name = "todayWeatherIndex", type = String.class)
    private String todayWeatherIndex;
    @JsonField(name = "tomorrowTemp", type = String.class)
    private String tomorrowTemp;
    /**
     * The key is "omorrowWeather" with no leading t, while the neighbouring keys start with
     * "tomorrow". The field, getter and setter follow this spelling, so it must be kept when
     * renaming anything.
     */
    @JsonField(name = "omorrowWeather", type = String.class)
    private String omorrowWeather;
    @JsonField(name = "tomorrowWind", type = String.class)
    private String tomorrowWind;
    /**
     * The dat group has the same three fields of temperature, weather and wind as the today and
     * tomorrow groups.
     */
    @JsonField(name = "datTemp", type = String.class)
    private String datTemp;
    @JsonField(name = "datWeather", type = String.class)
    private String datWeather;
    @JsonField(name = "datWind", type = String.class)
    private String datWind;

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

    public String getTodayTemp() {
        return todayTemp;
    }

    public void setTodayTemp(String todayTemp) {
        this.todayTemp = todayTemp;
    }

    public String getTodayWeather() {
        return todayWeather;
    }

    public void setTodayWeather(String todayWeather) {
        this.todayWeather = todayWeather;
    }

    public String getTodayWind() {
        return todayWind;
    }

    public void setTodayWind(String todayWind) {
        this.todayWind = todayWind;
    }

    /**
     * The getter returns the raw String, or null when no value was assigned.
     */
    public String getTodayActuWraher() {
        return todayActuWraher;
    }

    public void setTodayActuWraher(String todayActuWraher) {
        this.todayActuWraher = todayActuWraher;
    }

    public String getTodayWeatherIndex() {
        return todayWeatherIndex;
    }

    public void setTodayWeatherIndex(String todayWeatherIndex) {
        this.todayWeatherIndex = todayWeatherIndex;
    }

    public String getTomorrowTemp() {
        return tomorrowTemp;
    }

    public void setTomorrowTemp(String tomorrowTemp) {
        this.tomorrowTemp = tomorrowTemp;
    }

    /**
     * The getter name follows the field's spelling without the leading t, not the "tomorrow"
     * pattern of getTomorrowTemp and getTomorrowWind.
     */
    public String getOmorrowWeather() {
        return omorrowWeather;
    }

    public void setOmorrowWeather(String omorrowWeather) {
        this.omorrowWeather = omorrowWeather;
    }

    public String getTomorrowWind() {
        return tomorrowWind;
    }

    public void setTomorrowWind(String tomorrowWind) {
        this.tomorrowWind = tomorrowWind;
    }

    public String getDatTemp() {
        return datTemp;
    }

    public void setDatTemp(String datTemp) {
        this.datTemp = datTemp;
    }

    /**
     * The dat accessors are declared with wind before weather, unlike the field order. The order
     * is cosmetic and nothing depends on it.
     */
    public String getDatWind() {
        return datWind;
    }

    public void setDatWind(String datWind) {
        this.datWind = datWind;
    }

    public String getDatWeather() {
        return datWeather;
    }

    public void setDatWeather(String datWeather) {
        this.datWeather = datWeather;
    }
}
