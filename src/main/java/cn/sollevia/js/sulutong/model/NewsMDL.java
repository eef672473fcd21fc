/*
 * Serializable news item: navigation target, picture, title, id, category, time, distance, view
 * and comment counts, coordinates, colours and open mode.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class NewsMDL implements Serializable{

    public String nav;
    public String target;
    public String headpic;
    public String title;
    public String newsid;
    public String subnewstypename;
    public String newstime;
    public String dis;
    public String viewcount;
    public String commentcount;
    /**
     * Coordinates stay as text, so any distance or map use must parse them.
     */
    public String latitude;
    public String longitude;
    public String bgcolor;
    public String fontcolor;
    public String op;//页面打开方式
}
