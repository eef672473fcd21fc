// Stand-in for the Taobao agoo SDK (com.taobao.agoo.TaobaoRegister), part of the Umeng push
// channel: there is no channel service here, so this does nothing. Only the member the project calls.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
