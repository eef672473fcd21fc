// Stand-in for the Umeng socialize SDK (com.umeng.socialize.PlatformConfig): the platforms' app
// keys. No platform is reachable here, so the keys are not used. Only the members the project calls.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setAlipay(String id) {
    }
}
