/*
 * Response bean that reads one value, firstAidId, from a JSON object; everything else comes from
 * NetPostResponse.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class EmergencyHelpResponse extends NetPostResponse {
	
	/**
	 * The key ends in "Id" with a lowercase d, unlike "firstAidID" in the query response.
	 */
	@JsonField(name = "firstAidId", type = String.class)
	private String firstAidId;

	public String getFirstAidId() {
		return firstAidId;
	}

	public void setFirstAidId(String firstAidId) {
		this.firstAidId = firstAidId;
	}
}
