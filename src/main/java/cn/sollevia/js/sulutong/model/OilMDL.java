/*
 * Serializable fuel entry with pinyin-abbreviated field names.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class OilMDL implements Serializable {

    public String F_VC_JIAYZLB;
    public String F_VC_YUPMC;
    public String F_VC_XJ;

    public String F_VC_ZHYK;//折后油款
    public String F_VC_YKL;//油卡卡号
    public String F_VC_SHK;//后台卡
    public String F_VC_SYK;//商业卡
    /**
     * Holds the status code as text, compared as a String.
     */
    public String F_VC_ZHUANGT;//状态 01工作中 04暂停

}
