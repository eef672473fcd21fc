package cn.sollevia.js.sulutong.atts;

/**
 * 首选项用户相关信息
 */
public class Atts {
    /**
     * 用户UUID
     */
    public static final String USER_UUID = "user_uuid";
    /**
     * 推送ID
     */
    public static final String PUSH_ID = "push_id";
    /**
     * 用户头像
     */
    public static final String HEADER_ICON = "header_icon";
    /**
     * 昵称
     */
    public static final String NICKNAME = "nickname";

}
