/*
 * Holds one record read from a JSON object: string id, image names, remark and creation time, two
 * int flags and two long sizes, each field annotated with its JSON key and type and exposed
 * through a getter and setter.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

@JsonClass(type= JsonType.JSONOBJECT)
public class StCardBean extends NetPostResponse {
    @JsonField(name="id", type = String.class)
    private String id;

    @JsonField(name="waitimgname", type = String.class)
    private String waitimgname;

    @JsonField(name="stimagename", type = String.class)
    private String stimagename;

    @JsonField(name="remark", type = String.class)
    private String remark;

    /**
     * waitflag and stflag are int, so an unset flag reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @JsonField(name="waitflag", type = int.class)
    private int waitflag;

    @JsonField(name="stflag", type = int.class)
    private int stflag;

    /**
     * The sizes are long rather than int, so values above Integer.MAX_VALUE, 2147483647, fit;
     * narrowing one with an (int) cast would wrap such a value.
     */
    @JsonField(name="waitsize", type = long.class)
    private long waitsize;

    @JsonField(name="stsize", type = long.class)
    private long stsize;

    /**
     * creattime is stored as a String with the key spelled the same way, so any date arithmetic
     * needs it parsed first.
     */
    @JsonField(name="creattime", type = String.class)
    private String creattime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaitimgname() {
        return waitimgname;
    }

    public void setWaitimgname(String waitimgname) {
        this.waitimgname = waitimgname;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getStimagename() {
        return stimagename;
    }

    public void setStimagename(String stimagename) {
        this.stimagename = stimagename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWaitflag() {
        return waitflag;
    }

    public void setWaitflag(int waitflag) {
        this.waitflag = waitflag;
    }

    public int getStflag() {
        return stflag;
    }

    public void setStflag(int stflag) {
        this.stflag = stflag;
    }

    public long getWaitsize() {
        return waitsize;
    }

    public void setWaitsize(long waitsize) {
        this.waitsize = waitsize;
    }

    public long getStsize() {
        return stsize;
    }

    public void setStsize(long stsize) {
        this.stsize = stsize;
    }
}
