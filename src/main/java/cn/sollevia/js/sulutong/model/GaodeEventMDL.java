/*
 * Serializable traffic event record: road name, report text, time stamps, speed, stake numbers,
 * stations, jam distance and run status. All values are kept as Strings.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class GaodeEventMDL implements Serializable{
    public String roadName;//路名
    public String reportout;//高德实时路冲事件
    public String inserttime;//日期时间
    /**
     * xy and xys are raw strings; any coordinate parsing happens wherever they are read.
     */
    public String xy;
    public String xys;
    public String eventid;
    public String jamspeed;//车速
    public String startstack;//桩号
    public String endstack;
    public String startstationname;
    public String endstationname;

    public String longtime;
    public String jamdist;//拥堵距离
    public String pubtime;//高德事件上报时间
    public String pubrunstatus;



}
