// Stand-in for the Umeng socialize SDK (com.umeng.socialize.media.UMImage): an image share item
// given by URL. Only the constructor the project calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
