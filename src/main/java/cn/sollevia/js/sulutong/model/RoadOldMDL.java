/*
 * Serializable road line record: id, names, status, counts, area, code, direction labels,
 * distance, order, icon and new code.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class RoadOldMDL implements Serializable {

    public String roadoldid;
    public String shortname;
    public String status;
    public String cctvnumber;
    /**
     * coor_y and coor_x are held as Strings.
     */
    public String coor_y;
    public String eventcount;
    public String picurl;
    public String coor_x;
    public String areano;
    public String roadoldcode;
    public String remark;
    public String startend;
    public String direction1;
    public String direction2;
    public String distance;
    public String miles;
    public String seq;
    public String iconfile;
    public String constructcount;
    public String newcode;

}
