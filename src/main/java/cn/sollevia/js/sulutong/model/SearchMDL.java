/*
 * Serializable search hit mixing news, post and place fields: counts, author, files, coordinates,
 * distance, type and likes.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class SearchMDL implements Serializable{

    public String nav;
    public String title;
    public String target;
    public String headpic;
    public String newstime;
    public String newsid;
    public String viewcount;
    public String commentcount;
    public String businessid;
    public String nickname;
    public String files;
    public String created;
    /**
     * Coordinates stored as text.
     */
    public String latitude;
    public String longitude;
    public String tip;
    public String dis;
    public String type;
    public String likecount;

}
