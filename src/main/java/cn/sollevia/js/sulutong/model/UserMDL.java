/*
 * Serializable user profile: ids, nickname, picture, phone, signature, three bound third-party
 * accounts, VIP flag, binding info and push id.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class UserMDL implements Serializable{
    public String userid;
    public String useruuid;
    public String nickname;
    public String headpic;
    public String phone;
    public String sign;
    public String wechatname;
    public String wechatcode;
    public String qqname;
    public String qqcode;
    public String alipayname;
    public String alipaycode;
    /**
     * Primitive int, so it reads 0 when absent.
     */
    public int isvip;
    public String bindtype;//绑定平台(10手机，20微信，30QQ，40支付宝)
    public String bindcode;
    public String pushid;
}
