/*
 * Implements the loading strategy with Glide. Each loadImage overload first binds the shared
 * requestManager field to the given context, activity or fragment, so Glide ties the request to
 * that lifecycle. It then calls loadNormal, which turns the ImageLoader's settings into one Glide
 * request and starts it into the target view. Cache operations are passed on to GlideCacheUtil's
 * singleton.
 */
package com.belrero.lib.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy{

    /**
     * Set by each loadImage overload just before loadNormal reads it, so loadNormal must only run
     * after one of them has assigned it.
     */
    RequestManager requestManager;

    @Override
    public void loadImage(Context ctx, ImageLoader img) {
        requestManager = Glide.with(ctx);
        loadNormal(ctx, img);
    }

    @Override
    public void loadImage(Activity activity, ImageLoader img) {
        requestManager = Glide.with(activity);
        loadNormal(activity, img);
    }

    @Override
    public void loadImage(FragmentActivity activity, ImageLoader img) {
        requestManager = Glide.with(activity);
        loadNormal(activity, img);
    }

    @Override
    public void loadImage(Fragment fragment, ImageLoader img) {
        requestManager = Glide.with(fragment);
        // Only the context goes on to loadNormal, while the request stays tied to the fragment
        // through requestManager.
        loadNormal(fragment.getContext(), img);
    }

    @Override
    public void loadImage(android.support.v4.app.Fragment fragment, ImageLoader img) {
        requestManager = Glide.with(fragment);
        loadNormal(fragment.getContext(), img);
    }

    @Override
    public void clearDiskCache(Context context) {
        GlideCacheUtil.getInstance().clearDiskCache(context);
    }

    @Override
    public void clearMemoryCache(Context context) {
        GlideCacheUtil.getInstance().clearMemoryCache(context);
    }

    @Override
    public void clearAllCache(Context context) {
        GlideCacheUtil.getInstance().clearAllCache(context);
    }

    @Override
    public String getCacheSize(Context context) {
        return GlideCacheUtil.getInstance().getCacheSize(context);

    }

    private void loadNormal(Context ctx, ImageLoader img){
        // Of the quality values, only this one is checked here: in no-picture mode nothing is
        // fetched, and the error drawable is shown at once with no placeholder or transform.
        if (img.getQuality() == ImageLoaderHelper.PIC_QUALITY_NO_PIC){
            img.getImgView().setImageResource(img.getError());
            return;
        }
        DrawableRequestBuilder<String> request = requestManager.load(img.getUrl())
                .error(img.getError())
                .placeholder(img.getPlaceHolder());

        // With caching on, Glide stores both the source and the transformed result on disk; with
        // it off, the memory and disk caches are both bypassed, so every load fetches url again.
        if (img.isNeedCache()){
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
        }else{
            request.skipMemoryCache(true);
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // Default or unknown transform codes leave the image as is; rounded corners use radius
        // with a zero margin on all four corners.
        if(img.getTransform() == ImageLoaderHelper.Transform_CropCircle){
            request.bitmapTransform(new CropCircleTransformation(ctx));
        }else if(img.getTransform() == ImageLoaderHelper.Transform_RoundedCorners){
            request.bitmapTransform(new RoundedCornersTransformation(ctx, img.getRadius(), 0, RoundedCornersTransformation.CornerType.ALL));
        }

        // A multiplier such as 0.1 first shows a tenth-size version while the full image loads; 0
        // or a negative value leaves the thumbnail off.
        if (img.getThumbnail() > 0.0f){
            request.thumbnail(img.getThumbnail());
        }
        request.into(img.getImgView());
    }
}
