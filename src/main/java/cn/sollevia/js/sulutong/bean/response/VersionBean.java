/*
 * Carries a single version record: id, number, description and content as Strings plus a nested
 * Date entity, each bound to its JSON key through @JsonField. The class is marked JSONOBJECT.
 * VersionListBean declares the same five fields and keys but is marked JSONLIST.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class VersionBean extends NetPostResponse {

    @JsonField(name = "versionid", type = String.class)
    private String versionid;
    /**
     * versionnumber is a String, so comparing two numbers as text orders "1.10" before "1.9".
     */
    @JsonField(name = "versionnumber", type = String.class)
    private String versionnumber;
    /**
     * There is no import for Date, so the name resolves to a Date type in this package, not
     * java.util.Date. It is declared with type IJson like the other nested entities.
     */
    @JsonField(name = "date", entity = Date.class, type = IJson.class)
    private Date date;
    @JsonField(name = "versiondesc", type = String.class)
    private String versiondesc;
    @JsonField(name = "versionContent", type = String.class)
    private String versionContent;

    public String getVersionid() {
        return versionid;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    public String getVersionnumber() {
        return versionnumber;
    }

    public void setVersionnumber(String versionnumber) {
        this.versionnumber = versionnumber;
    }

    /**
     * The nested Date reference is returned as is and is null until assigned.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public void setVersiondesc(String versiondesc) {
        this.versiondesc = versiondesc;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }
}
