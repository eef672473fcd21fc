/*
 * Serializable record for a nearby business: id and type, two tip strings, content, header picture
 * and title.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class AroundMDL implements Serializable {
    public String businessid;
    public String businesstype;
    public String tip;
    public String tip1;
    public String content;
    public String headpic;
    public String title;
}
