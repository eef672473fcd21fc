/*
 * Holds the shared server addresses and encryption settings that every request-parameter class in
 * this package inherits, plus getBaseParams, which each of them calls to start its own parameter
 * map. Most addresses are read once from JVM system properties when the class is first loaded, and
 * the built-in default is used when a property is unset.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

public class BaseWS {
    /**
     * WebService服务器路径（外网）
     */
    public static String Base_Url = System.getProperty("sulutong.gateway", "https://gateway.example/gstapi");
    /**
     * 如果需要调试，使用此地址
     */
    public static String Base_Url_Debug = Base_Url;
    /**
     * 门户服务器地址（logo、收费政策、客服页面）
     */
    public final static String Portal_Url = System.getProperty("sulutong.portal", "https://portal.example");
    /**
     * logo图片地址
     */
    public final static String HTTPS_URL_LOGO = Portal_Url + "/JiangSuAPIServer/UploadFile/logo.png";
    public final static String HTTPS_URL_SHOUFEI = Portal_Url + "/JiangSuAdminServer/index.php/NewsDetailsApi/getNewsDetails?newspub=2001002&id=T20170629014505205765975352";
    // 上传文件到OSS文件服务器地址
    public static final String UploadFileFromOSSUrl = System.getProperty("sulutong.upload", "https://portal.example/JiangSuAPIServer/index.php?/UploadFile/uploadFileByLocal");

    // 上传Bitmap到OSS文件服务器地址
    public static final String UploadImageFromOSSUrl = System.getProperty("sulutong.uploadimage", "");

    /**
     * 客服链接地址
     */
    public final static String HTTPS_URL_KEFU = Portal_Url + "/JiangSuChatH5/html/problem.html?pageSourse=app";

    /**
     * AES加密向量
     */
    public static String Base_AES_IV = System.getProperty("sulutong.aes.iv", "YOUR_AES_IV");
    public static String Base_AES_KEY = System.getProperty("sulutong.aes.key", "YOUR_AES_KEY");

    /**
     * Returns a new, empty map on each call, so each builder adds its keys to its own map and no
     * keys carry over from one request to the next.
     */
    public static HashMap<String, String> getBaseParams() {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        return mapParams;
    }
}
