/*
 * Bean with four boxed scalar fields and an array of Ws entries. Boxed Integer and Boolean types
 * let an absent value stay null instead of becoming 0 or false.
 */
package cn.sollevia.js.sulutong.model;

public class Chat {

    private Integer bg;
    private Integer ed;
    private Boolean ls;
    private Integer sn;

    /**
     * Can be null; getWs returns the same array reference that setWs stored.
     */
    private Ws[] ws;

    public Boolean getLs() {
        return ls;
    }

    public Integer getBg() {
        return bg;
    }

    public Integer getEd() {
        return ed;
    }

    public Integer getSn() {
        return sn;
    }

    public Ws[] getWs() {
        return ws;
    }

    public void setBg(Integer bg) {
        this.bg = bg;
    }

    public void setEd(Integer ed) {
        this.ed = ed;
    }

    public void setLs(Boolean ls) {
        this.ls = ls;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    public void setWs(Ws[] ws) {
        this.ws = ws;
    }
}
