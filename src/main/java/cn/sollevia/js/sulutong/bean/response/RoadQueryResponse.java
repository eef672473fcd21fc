/*
 * Carries a single string under the JSON key "pathdesc", through one getter and setter; the class
 * is marked JSONLIST, and the field stays null until set.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class RoadQueryResponse extends NetPostResponse {
    @JsonField(name = "pathdesc", type = String.class)
    private String pathdesc;

    public String getPathdesc() {
        return pathdesc;
    }

    public void setPathdesc(String pathdesc) {
        this.pathdesc = pathdesc;
    }
}
