/*
 * Road summary: ids, name and icon, plus int counts that default to 0 when absent.
 */
package cn.sollevia.js.sulutong.model;

public class GetRoadsMDL {

    public String roadoldid;
    public String newcode;
    public String roadname;
    public String headpic;
    public int accidentnum;
    public int plannum;
    public int controlnum;
}
