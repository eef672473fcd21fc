package cn.sollevia.js.sulutong.model;

import java.io.Serializable;
import java.util.List;

/**
 * Service-area details with its services and fuel listings.
 */
public class ServiceareaMDL implements Serializable {

    public String F_NB_FWQBM;
    public String F_Note;
    public String address;
    public String F_VC_CY;//茶园
    public String F_VC_CYSJ;//加油卡常用手机号
    public String F_VC_FUWZT;//服务站，客服状态，工作状态
    public String F_VC_FWQMC;//服务区名称
    public String F_VC_JYZ;//加油站经营者
    public String F_VC_LUDFXM;//路段，方向项目
    public String F_VC_QXC;//汽修厂
    public String F_VC_SCCS;// 厂商，生产日期
    public String F_VC_SHK;//后台卡
    public String F_VC_SYK;//商业卡
    public String F_VC_XJ;//超市，小吃店
    public String F_VC_YKL;//油卡卡号
    public String F_VC_YLK;//银联卡
    public String F_VC_ZHUANGH;//状态
    public String F_VC_ZHYK;//折后油款
    public String F_VC_ZS;//住宿，旅店

    public String longitude;//	经度
    public String latitude;//	纬度

    public List<ServiceMDL> service;
    public List<OilMDL> oil;
}
