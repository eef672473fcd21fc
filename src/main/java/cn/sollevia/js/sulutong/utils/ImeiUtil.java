/*
 * Returns the telephony device id when that call succeeds with non-empty text, and otherwise the
 * SystemUtil id.
 */
package cn.sollevia.js.sulutong.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrero.lib.util.sys.SystemUtil;

/**
 * 设备号：IMEI，取不到（无权限或系统不再提供）时用 SystemUtil.getDeviceId
 */
public class ImeiUtil {

    public static String getMyImei(Context context) {
        String imei = null;
        // Any exception here, such as a refused permission, leaves imei null so the fallback below
        // is used.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            imei = SystemUtil.getDeviceId(context);
        }
        return imei;
    }
}
