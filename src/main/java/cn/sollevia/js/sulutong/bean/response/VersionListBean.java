/*
 * Carries one version record in a response marked JSONLIST. Its id, number, description and
 * content are Strings, and it holds a nested Date entity, each bound to its JSON key by
 * @JsonField. The fields and keys match VersionBean exactly, and only the class-level JsonType
 * differs.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type = JsonType.JSONLIST)
public class VersionListBean extends NetPostResponse {

    @JsonField(name = "versionid", type = String.class)
    private String versionid;
    /**
     * The version number is stored as text, so any comparison between entries is a String
     * comparison unless the caller parses it.
     */
    @JsonField(name = "versionnumber", type = String.class)
    private String versionnumber;
    /**
     * Without an import, Date resolves to a type in this package, not java.util.Date. It is
     * declared as an IJson entity.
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
     * The getter returns the nested Date reference itself, which is null for an entry whose date
     * was never assigned.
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
