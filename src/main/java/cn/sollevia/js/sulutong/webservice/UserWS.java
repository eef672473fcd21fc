/*
 * Holds the account endpoint paths (codes, login, register, profile, third-party binding, advice,
 * cancellation) and builds a parameter map for each request. Every builder starts from a fresh
 * getBaseParams map and copies its string arguments under fixed keys without checks, so a null
 * argument becomes a null value and key names must match what the server expects. Several builders
 * share key sets, so renaming a key in one may call for the same change in the others.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 登录注册请求参数
 */
public class UserWS extends BaseWS {
    public static String sendCode = "user/sendCode";
    public static String login = "user/login";
    public static String loginThirdParty = "user/loginThirdParty";
    public static String register = "user/register";
    public static String getUserInfo = "user/getUserInfo";
    public static String modifyUserInfo = "user/modifyUserInfo";
    public static String forgetPassword = "user/forgetPassword";
    public static String checkRegisterStatus = "user/checkRegisterStatus";
    public static String addAdvice = "user/addAdvice";
    public static String bindThirdParty = "user/bindThirdParty";
    public static String unBindThirdParty = "user/unBindThirdParty";
    public static String cancel = "user/cancel";

    //发送验证码
    public static HashMap sendCodeParams(String phone, String msgtype) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("phone", phone);
        mapParams.put("msgtype", msgtype);
        return mapParams;
    }

    //登录
    public static HashMap loginParams (String ucode, String password, String deviceparams) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ucode", ucode);
        mapParams.put("password", password);
        mapParams.put("deviceparams", deviceparams);
        return mapParams;
    }

    //带验证码登录
    public static HashMap loginWhitVcodeParams (String ucode, String password, String deviceparams, String checkcode){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ucode", ucode);
        mapParams.put("password", password);
        mapParams.put("deviceparams", deviceparams);
        mapParams.put("checkcode", checkcode);
        return mapParams;
    }

    //注册
    public static HashMap registerParams (String ucode, String password, String deviceparams, String checkcode){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ucode", ucode);
        mapParams.put("password", password);
        mapParams.put("deviceparams", deviceparams);
        mapParams.put("checkcode", checkcode);
        return mapParams;
    }

    //忘记密码
    public static HashMap forgetPasswordParams (String ucode, String password, String checkcode){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ucode", ucode);
        mapParams.put("password", password);
        mapParams.put("checkcode", checkcode);
        return mapParams;
    }

    //检测用户状态
    public static HashMap checkRegisterStatusParams (String phone){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("phone", phone);
        return mapParams;
    }

    //第三方绑定
    public static HashMap bindThirdPartyParams (String nickname, String bindcode,String bindtype, String useruuid){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("nickname", nickname);
        mapParams.put("bindcode", bindcode);
        mapParams.put("bindtype", bindtype);
        mapParams.put("useruuid", useruuid);
        return mapParams;
    }

    //第三方解绑
    public static HashMap unBindThirdPartyParams (String useruuid, String bindtype){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("bindtype", bindtype);
        mapParams.put("useruuid", useruuid);
        return mapParams;
    }
    //第三方登录
    public static HashMap loginThirdPartyParams (String nickname, String headpic, String bindcode,String bindtype,String deviceparams,String ucode,String password,String checkcode){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("nickname", nickname);
        mapParams.put("headpic", headpic);
        mapParams.put("bindcode", bindcode);
        mapParams.put("bindtype", bindtype);
        mapParams.put("deviceparams", deviceparams);
        mapParams.put("ucode", ucode);
        mapParams.put("password", password);
        mapParams.put("checkcode", checkcode);
        return mapParams;
    }

    //修改用户信息
    public static HashMap modifyUserInfoParams (String useruuid, String nickname, String password, String oldpassword,
                                                String headpic,String phone,String checkcode) {
        // All seven keys are always put, so fields the user did not change are also sent as
        // whatever the caller passes, null included.
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("useruuid", useruuid);
        mapParams.put("nickname", nickname);
        mapParams.put("password", password);
        mapParams.put("oldpassword", oldpassword);
        mapParams.put("headpic", headpic);
        mapParams.put("phone", phone);
        mapParams.put("checkcode", checkcode);
        return mapParams;
    }

    //添加意见
    public static HashMap addAdviceParams (String phone, String useruuid, String content,String uname,String files) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("phone", phone);
        mapParams.put("useruuid", useruuid);
        mapParams.put("content", content);
        mapParams.put("uname", uname);
        mapParams.put("files", files);
        return mapParams;
    }

    //获取用户信息
    public static HashMap getUserInfoParams(String useruuid) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("useruuid", useruuid);
        return mapParams;
    }

    //注销
    public static HashMap cancelParams(String ucode,String checkcode){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ucode",ucode);
        mapParams.put("checkcode",checkcode);
        return mapParams;
    }

}
