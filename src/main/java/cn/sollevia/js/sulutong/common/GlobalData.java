/*
 * Holds app-wide mutable state (debug flag, start and end POIs, image path, navigation type) and
 * the names of SharedPreferences files and keys, as public static fields shared by every screen.
 */
package cn.sollevia.js.sulutong.common;

import android.os.Environment;

import com.belrero.locmap.model.PoiInfoMDL;

import java.io.File;

/**
 * 全局变量实体
 */
public class GlobalData {
    /**
     * Has no initializer, so it is false until assigned; CurrApplication reads it to pick the
     * server URL and to decide whether to log.
     */
    public static boolean isDebug;//是否开启调试
    public static boolean openMain = false;
    public static PoiInfoMDL startPoi, endPoi; // 起点、终点实体
    public static String imgPath; // 图片存放路径
    public static String Svg_Url = "";//互动图下载地址
    public static int Navi_Type = -1;//导航类型
    /**
     * Computed once when the class loads, from the external storage root plus a relative path
     * ending in a slash, so file names can be appended directly.
     */
    public static final String RECORDE_FILE_DIRS_PATH = Environment.getExternalStorageDirectory()+File.separator + "EXGS/record/";


    public static String Guide_Name = "Guide_Name"; //应用引导页

    public static String File_Login_Name = "File_Login_Name"; //文件操作，用户登陆信息
    public static String Login_Name = "Login_Name"; //用户登陆信息
    public static String Login_Password = "Login_Password"; //用户登陆信息
    public static String Login_BindType = "Login_BindType"; //用户登陆信息
    /**
     * These three hold code values rather than key names.
     */
    public static String Login_BindType_Wechat = "2002003"; // 微信登录
    public static String Login_BindType_QQ = "2002004"; // qq登录
    public static String Login_BindType_Ali = "2002005"; // 支付宝登录
    public static String Login_Unionid = "Login_Unionid"; //用户登陆信息
    public static String Login_FingerLock = "Login_FingerLock"; //指纹解锁信息
    public static String Login_FingerLock_Deviceid = "Login_FingerLock_Deviceid"; //指纹解锁信息

    public static String File_Svg_Name = "File_Svg_Name"; //SVG文件是否有更新
    public static String Svg_Lastest_Verson = "Svg_Lastest_Verson"; //svg文件最新版本
    public static String Svg_Local_Verson = "Svg_Local_Verson"; //svg文件下载版本
    public static String Svg_isUpdate = "Svg_isUpdate"; //svg文件是否有更新

    public static String File_Finger_Name = "File_Finger_Name";//指纹使用版本

    /**
     * CurrApplication uses this as a preference file name, with FirstProtocol as a boolean key
     * inside it.
     */
    public static String File_Common_Name = "File_Common_Name"; //文件操作，其它
    public static String FirstProtocol = "FirstProtocol"; //首次加载应用，同意协议
    public static String FirstInstall = "FirstInstall"; //首次安装应用，注册通知栏

    public static String Loc_Lon = "Loc_Lon"; //定位经纬度
    public static String Loc_Lat = "Loc_Lat"; //定位经纬度

    public static String File_Keyword_Search_History = "File_Keyword_Search_History"; //关键字搜索历史
    public static String Keyword_Search_History = "Keyword_Search_History"; //关键字搜索历史


    /**
     * A separate preference file name, with one key per permission marking the first camera,
     * location and storage request.
     */
    public static final String PREF_NAME = "app_prefs";
    public static final String FIRST_REQ_CAMERA = "first_req_camera";
    public static final String FIRST_REQ_LOCAL = "first_req_local";
    public static final String FIRST_REQ_SDCARD = "first_req_sdcard";


    public static final int ADTime = 5000;

    //接口有关全局变量设置
    public static int CONN_TIMEOUT = 10000;
}
