/*
 * Road point record extending MyMapPoiMDL with road, stake, picture, icon, lane, rating and
 * service fields.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;
import java.util.List;

/**
 * Redeclares address, content, phone, latitude, longitude, name, type and the four lane fields.
 * These hide the MyMapPoiMDL fields of the same names. Code reading through a MyMapPoiMDL
 * reference sees the parent's copies, not these.
 */
public class RoadPoiMDL extends MyMapPoiMDL implements Serializable{

    public String poiid;
    public String address;
    public String content;
    public String phone;
    public String latitude;
    public String longitude;
    public String roadoldid;
    public String roadname;
    public String pointtype;
    public String miles;
    public String seq;
    public String name;
    public String picx;
    public String pic;
    public String picy;
    public String stationcode;
    public String status;
    public String city;
    /**
     * List of icon holders, null when not provided.
     */
    public List<IconsMDL> icons;
    public String type;
    public String entralanes;
    public String entraetclanes;
    public String exportlanes;
    public String exportetclanes;
    public String price_stationcode;//	路段存重站编号

    public String star;//	路段评星
    public String remark;//	简介
    public String url;//	超链接

    public String services1;//  路段存服务区服务项
    public String services2;
    public String services3;
    public String services4;

}
