/*
 * Gives one shared entry point for image loading. It holds one strategy object, Glide-based by
 * default and replaceable through setLoadImgStrategy, plus a default quality. Each overload that
 * builds its own ImageLoader applies that quality, hands the result to the strategy with a
 * Context, and returns quietly on a null context. The two Bitmap overloads skip the strategy and
 * call Glide directly, waiting until the image is ready.
 */
package com.belrero.lib.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoaderHelper {
    /**
     * Quality 3 makes the Glide strategy show the error drawable instead of loading anything.
     */
    public static final int PIC_QUALITY_NO_PIC = 3;
    public static final int PIC_QUALITY_RGB_565 = 1;
    public static final int PIC_QUALITY_ARGB_8888 = 2;

    /**
     * Transform codes for ImageLoader.transform; the strategy compares them by value, so they must
     * stay distinct.
     */
    public static final int Transform_Defult = 3;
    public static final int Transform_CropCircle = 4;
    public static final int Transform_RoundedCorners = 5;
    private static ImageLoaderHelper mInstance = null;
    /**
     * Every load and cache call delegates here, except the two Bitmap methods.
     */
    private BaseImageLoaderStrategy mStrategy = null;
    /**
     * Copied into each ImageLoader this class builds; ImageLoaders passed in keep their own
     * quality.
     */
    private int quality = PIC_QUALITY_RGB_565;

    private ImageLoaderHelper() {
        this.mStrategy = new GlideImageLoaderStrategy();
    }

    /**
     * Affects only later convenience calls; ImageLoaders that are already built keep the quality
     * they were given.
     */
    public void setQuality(int quality){
        this.quality = quality;
    }

    /**
     * The unlocked check skips the lock once the instance exists, and the second check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static ImageLoaderHelper getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderHelper();
                }
            }
        }
        return mInstance;
    }

    public void loadImage(Context ctx, ImageLoader img){
        if (ctx == null){
            return;
        }
        mStrategy.loadImage(ctx, img);
    }

    public void loadImage(Context ctx, String url, ImageView view){
        if (ctx == null){
            return;
        }
        // needCache(true) only restates the builder default.
        ImageLoader image = new ImageLoader.Builder().url(url).imgView(view).quality(quality).needCache(true).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadImage(Context ctx, String url, ImageView view, int errorRes,
                          int placeholderRes){
        if (ctx == null){
            return;
        }
        ImageLoader image = new ImageLoader.Builder().url(url).imgView(view).error(errorRes).
                placeHolder(placeholderRes).quality(quality).needCache(true).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadCircleImage(Context ctx, String url, ImageView view){
        if (ctx == null){
            return;
        }
        // A circle crop takes no radius, so 0 is passed; the default error drawable applies and
        // there is no placeholder.
        ImageLoader image = new ImageLoader.Builder().url(url).transform(Transform_CropCircle, 0).imgView(view).quality(quality).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadCircleImage(Context ctx, String url, ImageView view, int errorRes){
        if (ctx == null){
            return;
        }
        ImageLoader image = new ImageLoader.Builder().url(url).transform(Transform_CropCircle, 0).imgView(view).quality(quality).error(errorRes).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadCircleImage(Context ctx, String url, ImageView view, int errorRes, int placeholderRes){
        if (ctx == null){
            return;
        }
        ImageLoader image = new ImageLoader.Builder().url(url).transform(Transform_CropCircle, 0).imgView(view).error(errorRes).placeHolder(placeholderRes).quality(quality).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadRoundImage(Context ctx, String url, ImageView view, int radius){
        if (ctx == null){
            return;
        }
        ImageLoader image = new ImageLoader.Builder().url(url).transform(Transform_RoundedCorners, radius).imgView(view).quality(quality).build();
        mStrategy.loadImage(ctx, image);
    }

    public void loadNoCacheImage(Context ctx, String url, ImageView view){
        if (ctx == null){
            return;
        }
        // With caching off, the strategy skips the memory and disk caches and fetches url again on
        // each call.
        ImageLoader image = new ImageLoader.Builder().url(url).imgView(view).needCache(false).quality(quality).build();
        mStrategy.loadImage(ctx, image);
    }

    public Bitmap loadImage(Context ctx, String url, int w, int h){
        try {
            // Glide's future blocks the caller until a bitmap sized for w by h is decoded, so this
            // belongs on a background thread; any exception, whether from a failed load or an
            // interruption, yields null.
            return Glide.with(ctx).load(url).asBitmap().into(w, h).get();
        }catch (Exception e){
            return null;
        }
    }
    public Bitmap loadCircleImage(Context ctx, String url, int w, int h){
        try {
            return Glide.with(ctx).load(url).asBitmap().transform(new CropCircleTransformation(ctx)).into(w, h).get();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Unlike the Context overloads, these make no null check, so a null activity or fragment
     * reaches the strategy.
     */
    public void loadImage(Activity activity, ImageLoader img){
        mStrategy.loadImage(activity, img);
    }

    public void loadImage(FragmentActivity activity, ImageLoader img){
        mStrategy.loadImage(activity, img);
    }

    public void loadImage(Fragment fragment, ImageLoader img){
        // Only the fragment's context is passed, so the strategy's Context overload binds the load
        // to that context rather than to the fragment.
        mStrategy.loadImage(fragment.getContext(), img);
    }

    public void loadImage(android.support.v4.app.Fragment fragment, ImageLoader img){
        mStrategy.loadImage(fragment.getContext(), img);
    }

    /**
     * Cache calls pass straight through to the current strategy.
     */
    public void clearDiskCache(Context context) {
        mStrategy.clearDiskCache(context);
    }

    public void clearMemoryCache(Context context) {
        mStrategy.clearMemoryCache(context);
    }

    public void clearAllCache(Context context) {
        mStrategy.clearAllCache(context);
    }

    public String getCacheSize(Context context) {
        return mStrategy.getCacheSize(context);
    }

    /**
     * Replaces the backend for every later call on the shared instance; if null is passed, later
     * delegating calls throw NullPointerException.
     */
    public void setLoadImgStrategy(BaseImageLoaderStrategy strategy) {
        this.mStrategy = strategy;
    }
}
