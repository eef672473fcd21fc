/*
 * Wraps the single long time value of a nested JSON object.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonField;

/**
 * 时间(嵌套对象)：time 为自 1970-01-01 UTC 起的毫秒数。
 */
public class Date implements IJson {

	@JsonField(name = "time", type = long.class)
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
