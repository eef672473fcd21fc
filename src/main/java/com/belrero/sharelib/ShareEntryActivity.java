/*
 * Subclasses the Umeng SDK's ShareCallbackActivity without adding any members.
 */
package com.belrero.sharelib;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
