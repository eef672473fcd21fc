/*
 * Configuration record: name, numeric type, URL, content, version string, title and a force flag.
 * Every field is public and also has a getter and setter. Both paths read and write the same
 * storage, so a direct field write is seen by the getter.
 */
package cn.sollevia.js.sulutong.model;

public class ConfigMDL {

    public String conf_name;

    public int conf_type;

    public String url;

    public String content;

    public String conf_ver;

    public String title;

    /**
     * Stored as a plain int, so an absent value reads as 0.
     */
    public int isforce;

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConf_ver() {
        return conf_ver;
    }

    public void setConf_ver(String conf_ver) {
        this.conf_ver = conf_ver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getConf_type() {
        return conf_type;
    }

    public void setConf_type(int conf_type) {
        this.conf_type = conf_type;
    }

    public String getConf_name() {
        return conf_name;
    }

    public void setConf_name(String conf_name) {
        this.conf_name = conf_name;
    }

    /**
     * Sets all seven fields in declaration order. Two String arguments sit next to each other, so
     * swapping url and content compiles without complaint.
     */
    public ConfigMDL(String conf_name, int conf_type, String url, String content, String conf_ver, String title, int isforce) {
        this.conf_name = conf_name;
        this.conf_type = conf_type;
        this.url = url;
        this.content = content;
        this.conf_ver = conf_ver;
        this.title = title;
        this.isforce = isforce;
    }

    /**
     * Leaves both ints at 0 and every String null until the fields are set.
     */
    public ConfigMDL() {
    }
}
