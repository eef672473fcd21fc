// Stand-in for the Taobao ACCS SDK (com.taobao.accs.ACCSClient), the push channel under Umeng
// push: there is no channel service here, so init does nothing. Only the member the project calls.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
    }
}
