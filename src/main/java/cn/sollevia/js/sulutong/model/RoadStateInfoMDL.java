/*
 * Serializable road state summary: id, short name, traffic and plan counts, start and end text,
 * and picture URL.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class RoadStateInfoMDL implements Serializable{

    public String roadoldid;
    public String shortname;
    public String trafficnum;
    public String plannum;
    public String startend;
    public String picurl;
}
