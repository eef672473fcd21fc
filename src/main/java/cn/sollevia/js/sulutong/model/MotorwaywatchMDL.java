/*
 * Serializable road-station snapshot: station identity, road links, traffic colour, speed, miles,
 * point type and coordinates. It also carries several id collections.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class MotorwaywatchMDL  implements Serializable {
    public String name;
    public String stationid;
    public String stationcode;//序列
    public String roadoldid;
    public String poiid;
    /**
     * Id collections such as eventids, planids, vmsids and cctvids are single Strings, so
     * splitting them is up to the reader.
     */
    public String eventids;
    public String planids;
    public String servicepoiids;
    public String amapids;
    public String link_roadcode;
    public String link_roadname;
    public String link_roadid;
    public String botheventids;
    public String vmsids;
    public String trafficcolor;
    public String trafficcolorcode;
    public String speed;//速度
    public String miles;//距离公里
    public String pointtype;
    public String latitude;
    public String longitude;
    public String cctvids;
    public String bothplanids;
    public String dis;
    public String stationeventids;
}
