/*
 * Serializable entry for a function item: id, type, target, sequence, navigation, picture, title
 * and tip.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class InfoMDL implements Serializable {

    public String tip;
    public String functionid;
    public String functiontype;
    public String target;
    public String seq;
    public String nav;
    public String headpic;
    public String title;

}
