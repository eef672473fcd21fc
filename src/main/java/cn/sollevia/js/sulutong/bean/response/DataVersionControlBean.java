/*
 * One entry per data kind from the version list. A change in version for a kind can tell the app
 * that its stored copy of that data is stale.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 基础数据版本(rest/dataversion/queryall)：dataType 1 为苏通卡网点，2 为市州/区县/收费站。
 */
@JsonClass(type = JsonType.JSONLIST)
public class DataVersionControlBean extends NetPostResponse {

	@JsonField(name = "dataType", type = int.class)
	private int dataType;
	/**
	 * Kept as text, not a number.
	 */
	@JsonField(name = "version", type = String.class)
	private String version;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
