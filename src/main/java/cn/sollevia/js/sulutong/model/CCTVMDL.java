/*
 * Serializable camera entry with id, navigation target, title and tip. Its latitude and longitude
 * are held as text.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class CCTVMDL implements Serializable{

    public String businessid;
    public String nav;
    public String target;
    public String latitude;
    public String longitude;
    public String title;
    public String tip;
}
