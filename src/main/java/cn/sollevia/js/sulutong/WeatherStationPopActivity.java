/*
 * Shows the readings of one weather station, passed as the serializable "obj" extra, and closes
 * when the close text is tapped. onCreate binds the views and reads the extra in initView before
 * initData formats them, so that order must stay. Visibility, temperature, wind speed, rainfall
 * and road temperature show "暂无数据" when they equal -99.9; otherwise they show the value with its
 * unit. Humidity and wind direction are shown as received.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.bean.response.WeatherStationResponse;

/**
 * 气象站详情
 */
public class WeatherStationPopActivity extends Activity {
	private TextView stationnameTextView, visibilityTextView,
			temperatureTextView, humidityTextView, windSpeedTextView,
			windDirectionTextView, rainfallTextView, roadtemperatureTextView;
	private TextView closetext;
	WeatherStationResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_station_detail_info);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		stationnameTextView = (TextView) findViewById(R.id.weatherstation_info_name);
		visibilityTextView = (TextView) findViewById(R.id.weatherstation_visibility_textview);
		temperatureTextView = (TextView) findViewById(R.id.weatherstation_temperature_text_view);
		humidityTextView = (TextView) findViewById(R.id.weatherstation_humidity_text_view);
		windSpeedTextView = (TextView) findViewById(R.id.weatherstation_wind_text_view);
		windDirectionTextView = (TextView) findViewById(R.id.weatherstation_wind_direction_text_view);
		rainfallTextView = (TextView) findViewById(R.id.weatherstation_rainfall_text_view);
		roadtemperatureTextView = (TextView) findViewById(R.id.weatherstation_road_tem_text_view);
		closetext = (TextView) findViewById(R.id.weather_info_close);
		// A missing extra leaves response null, and loadWeatherStationResponse then fails on its
		// first getter.
		response = (WeatherStationResponse) getIntent().getSerializableExtra(
				"obj");
	}

	private void initData() {
		loadWeatherStationResponse(response);
	}

	private void loadWeatherStationResponse(
			WeatherStationResponse weatherStationResponse) {

		// Despite the view's name, this label shows the update time after the "更新时间:" prefix.
		stationnameTextView.setText("更新时间:"+weatherStationResponse.getUpdateTime());
		// The comparison is exact, so only that value switches to the no-data text; a visibility
		// of 150, for example, is printed followed by 米.
		if (-99.9 == weatherStationResponse.getVisibility()) {
			visibilityTextView.setText("暂无数据");
		}else{
			visibilityTextView.setText(weatherStationResponse.getVisibility()
					+ "米");
		}
		if (-99.9 == weatherStationResponse.getTemperature()) {
			temperatureTextView.setText("暂无数据");
		} else {
			temperatureTextView.setText(weatherStationResponse.getTemperature()
					+ "°C");
		}
		// No sentinel check is made here, so humidity is always shown with a percent sign.
		humidityTextView.setText(weatherStationResponse.getHumidity() + "%");
		if (-99.9 == weatherStationResponse.getWindSpeed()) {
			windSpeedTextView.setText("暂无数据");
		} else {
			windSpeedTextView.setText(weatherStationResponse.getWindSpeed()
					+ "米/秒");
		}
		// Wind direction is shown as the text the response provides, with no unit or no-data
		// check.
		windDirectionTextView.setText(weatherStationResponse
				.getWindDirectionStr());
		if (-99.9 == weatherStationResponse.getRainfall()) {
			rainfallTextView.setText("暂无数据");
		} else {
			rainfallTextView.setText(weatherStationResponse.getRainfall()
					+ "毫米");
		}

		if (-99.9 == weatherStationResponse.getRoadtemperature()) {
			roadtemperatureTextView.setText("暂无数据");
		} else {
			roadtemperatureTextView.setText(weatherStationResponse
					.getRoadtemperature() + "°C");
		}
	}

	/**
	 * 关闭按钮点击事件注册
	 */
	private void initListener() {
		// Closing only finishes this activity; no result is set.
		closetext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});

	}

}
