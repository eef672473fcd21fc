/*
 * Serializable event summary: title, start and end nodes, direction, time, text, colours, cause,
 * POI type, header picture and tip.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class EventMDL implements Serializable {

    public String title;
    public String startnodename;
    public String endnodename;
    public String directionname;
    public String occtime;
    public String reportout;
    public String eventid;
    /**
     * Coordinates are Strings here, so numeric use needs parsing.
     */
    public String latitude;
    public String longitude;
    public String bgcolor;
    public String fontcolor;
    public String eventcausename;
    public String poitype;
    public String headpic;//大事件和小事件图片是headpic
    public String tip;
}
