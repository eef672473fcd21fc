/*
 * Road station with its camera list. The list holds CCTVMDL entries and may be null when absent.
 */
package cn.sollevia.js.sulutong.model;

import java.util.List;

public class RoadDetailCCTVMDL {

    public String roadoldid;
    public String name;
    public String stationcode;
    public String miles;
    public String dis;
    public String cctvids;
    public String pointtype;
    public String poiid;
    public String stationid;
    /**
     * Nested cameras for this station.
     */
    public List<CCTVMDL> cctv;

}
