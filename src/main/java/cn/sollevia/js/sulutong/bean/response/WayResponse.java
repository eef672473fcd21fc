/*
 * One road for the service grid, parsed from a JSON list with only its wayId. RoadGridViewAdapter
 * lower-cases that wayId to find the drawable and passes it on to the map screen.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 道路(高速服务的道路格)。
 */
@JsonClass(type = JsonType.JSONLIST)
public class WayResponse extends NetPostResponse {

	@JsonField(name = "wayId", type = String.class)
	private String wayId;

	public String getWayId() {
		return wayId;
	}

	public void setWayId(String wayId) {
		this.wayId = wayId;
	}
}
