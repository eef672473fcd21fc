/*
 * Declares what an image-loading backend provides: loading an ImageLoader's settings scoped to a
 * context, an activity or either fragment type, plus clearing and sizing its caches.
 * ImageLoaderHelper delegates to one instance of it, which setLoadImgStrategy can replace.
 */
package com.belrero.lib.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public interface BaseImageLoaderStrategy {

    void loadImage(Context ctx, ImageLoader img);

    void loadImage(Activity activity, ImageLoader img);

    void loadImage(FragmentActivity activity, ImageLoader img);

    void  loadImage(Fragment fragment, ImageLoader img);

    void loadImage(android.support.v4.app.Fragment fragment, ImageLoader img);

    void clearDiskCache(Context context);

    void clearMemoryCache(Context context);

    void clearAllCache(Context context);

    String getCacheSize(Context context);

}
