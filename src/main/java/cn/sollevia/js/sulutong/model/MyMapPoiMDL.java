package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

/**
 * Base map POI. RoadPoiMDL redeclares many of these fields, which hides these copies.
 */
public class MyMapPoiMDL implements Serializable {

    /**
     * id : ID
     * address : 地址
     * latitude : 纬度
     * longitude : 经度
     * name : 名字
     * phone : 渲染电话
     * work : 工作时间
     * zone : 分类
     * entralanes：入口车道数
     * entraetclanes：入口ETC车道数
     * exportlanes：出口车道数
     * exportetclanes：出口ETC车道数
     *
     */

    public int id;
    /**
     * The fields are strings, so coordinates and lane counts need parsing.
     */
    public String address;
    public String latitude;
    public String longitude;
    public String name;
    public String phone;
    public String work;
    public String zone;
    public String content;
    public String type;
    public String title;
    public String entralanes;
    public String entraetclanes;
    public String exportlanes;
    public String exportetclanes;

}
