// Stand-in for the Baidu map SDK's NaviPara (com.baidu.mapapi.navi): start and end names of a
// navigation request.
package com.baidu.mapapi.navi;

public class NaviPara {
    public String startName;
    public String endName;
}
