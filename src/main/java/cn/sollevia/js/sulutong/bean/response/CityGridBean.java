/*
 * One city entry of a regional road network, parsed from a JSON list with just an id and a display
 * name.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 区域路网的城市项(id、名称)；嵌套在 WayTypeListBean 的 cityList 中。
 */
@JsonClass(type = JsonType.JSONLIST)
public class CityGridBean extends NetPostResponse {

	/**
	 * Read from the key "id" and kept as text, even if the server sends digits.
	 */
	@JsonField(name = "id", type = String.class)
	private String id;
	@JsonField(name = "name", type = String.class)
	private String name;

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
}
