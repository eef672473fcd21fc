/*
 * Holds the settings for one image load, created through the nested Builder and read by a loading
 * strategy. Builder fields start at the same defaults as the outer ones: RGB_565 quality, an empty
 * url, the default error drawable, no placeholder, the default transform with zero radius, no
 * thumbnail, caching on and no target view. build copies each builder field into a new instance,
 * and there are no setters, so a built ImageLoader keeps its values.
 */
package com.belrero.lib.imageloader;

import android.widget.ImageView;

import com.belrero.lib.R;

public class ImageLoader {
    private int quality = ImageLoaderHelper.PIC_QUALITY_RGB_565; //1：rgb_565，2：argb_8888，3：无图模式
    private String url = "";
    private int error = R.drawable.ic_default_error;
    private int placeHolder = 0;
    private int transform = ImageLoaderHelper.Transform_Defult;
    /**
     * Used only when transform is Transform_RoundedCorners, where it is handed to the
     * rounded-corner transformation as is.
     */
    private int radius = 0;
    private float thumbnail = 0.0f;//缩略图
    private boolean needCache = true; //是否开启本地缓存
    /**
     * Stays null unless the Builder sets it; the Glide strategy calls methods on it and loads into
     * it, so each load needs a view.
     */
    private ImageView imgView = null;

    /**
     * Each field initializer above is overwritten here, since every field is copied from the
     * builder.
     */
    private ImageLoader(Builder builder){
        this.quality = builder.quality;
        this.url = builder.url;
        this.error = builder.error;
        this.placeHolder = builder.placeHolder;
        this.transform = builder.transform;
        this.radius = builder.radius;
        this.thumbnail = builder.thumbnail;
        this.imgView = builder.imgView;
        this.needCache = builder.needCache;
    }

    public int getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public int getError() {
        return error;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getTransform() {
        return transform;
    }

    public int getRadius() {
        return radius;
    }

    public float getThumbnail(){
        return thumbnail;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * Each setter returns the same builder so calls chain, and a later call to the same setter
     * replaces the earlier value.
     */
    public static class Builder {
        private int quality = ImageLoaderHelper.PIC_QUALITY_RGB_565; //1：rgb_565，2：argb_8888，3：不显示图片
        private String url = "";
        private int error = R.drawable.ic_default_error;
        private int placeHolder = 0;
        private int transform = ImageLoaderHelper.Transform_Defult;
        private int radius = 0;
        private float thumbnail = 0.0f;//缩略图
        private boolean needCache = true; //是否开启本地缓存
        private ImageView imgView = null;

        public Builder quality(int quality){
            this.quality = quality;
            return this;
        }

        public Builder url(String url){
            this.url = url;
            return this;
        }

        public Builder error(int error){
            this.error = error;
            return this;
        }

        public Builder placeHolder(int placeHolder){
            this.placeHolder = placeHolder;
            return this;
        }

        /**
         * Transform and radius are set together because radius only matters for rounded corners;
         * for a circle crop, ImageLoaderHelper passes 0.
         */
        public Builder transform(int transform, int radius){
            this.transform = transform;
            this.radius = radius;
            return this;
        }

        /**
         * A value above 0 asks for a thumbnail at that fraction of full size, and the default 0
         * leaves it off.
         */
        public Builder thumbnail(float para){
            this.thumbnail = para;
            return this;
        }

        public Builder needCache(boolean needCache){
            this.needCache = needCache;
            return this;
        }

        public Builder imgView(ImageView imageView){
            this.imgView = imageView;
            return this;
        }

        /**
         * Reads the builder's current fields on each call, so two builds in a row give equal but
         * separate instances.
         */
        public ImageLoader build(){
            return new ImageLoader(this);
        }
    }
}
