// Stand-in for the Umeng socialize SDK (com.umeng.socialize.media.ShareCallbackActivity): the
// base of the share callback screen. No platform app calls back here, so it adds nothing.
package com.umeng.socialize.media;

import android.app.Activity;

public class ShareCallbackActivity extends Activity {
}
