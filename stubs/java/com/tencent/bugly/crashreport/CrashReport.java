// Stand-in for the Tencent Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport):
// there is no crash-report service here, so initialisation does nothing. Only the member the
// project calls.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
