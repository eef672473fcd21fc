package cn.sollevia.js.sulutong.model;

/**
 * Traffic event detail. The field order differs from the doc list, and JSON mapping goes by name.
 */
public class TrafficDetailMDL {
    /**
     *roadoldid	路线代码
     shortname	路线名称
     startend	起始终点
     eventid	事件ID
     title	事件标题
     trafficname	交通事件类型
     reportout	事件描述
     startnodeid	起始节点ID
     startnodename	起始节点名称
     startstake	起始桩号
     endnodeid	结束节点ID
     endnodename	结束节点名
     endstake	结束桩号
     continuedtime	持续时间
     averagespeed	过车平均速度
     occtime	事件发生时间
     fontcolor	前景色
     bgcolor	背景色
     headpic	道路图标
     longitude	经度
     latitude	纬度
     islike	是否点赞1点赞，0没有点赞
     planovertime	计划结束时间
     directionname	方向名称
     statusname	事件状态名
     maxjammiles	最大拥堵长度
     jammiles	事件拥堵长度
     eventtype	事件类型，1拥堵，2事故 ，3管制
     isend	是否结束
     eventcasename	事件描述
     infosource	事件数据来源
     */

    public String roadoldid;
    public String shortname;
    public String startend;
    public String eventid;
    public String title;
    public String eventcasename;
    public String trafficname;
    public String reportout;
    public String startnodeid;
    public String startnodename;
    public String startstake;
    public String endnodeid;
    public String endnodename;
    public String endstake;
    public String continuedtime;
    public String averagespeed;
    public String occtime;
    public String fontcolor;
    public String bgcolor;
    public String headpic;
    public String longitude;
    public String latitude;
    public String islike;
    public String planovertime;
    public String directionname;
    public String statusname;
    public String maxjammiles;
    public String jammiles;
    /**
     * eventtype is 1 for congestion, 2 for accident, 3 for control.
     */
    public String eventtype;
    public String isend;
    public String infosource;
}
