/*
 * Each page is a new TouchImageView made in instantiateItem and returned as the page key, which
 * isViewFromObject compares by identity. destroyItem removes the view and clears its Glide
 * request. Taps on every page go to one listener that can be set after construction.
 */
package com.belrero.lib.widget.photopicker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.lib.R;
import com.belrero.lib.widget.photopicker.widget.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * 图片浏览适配器: one zoomable page per image path or URL, loaded with the given Glide manager.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> paths;
    private RequestManager mGlide;
    private OnImageViewClick onImageViewClick;

    public PhotoPagerAdapter(RequestManager glide, List<String> paths) {
        this.paths = paths;
        this.mGlide = glide;
    }

    public void setOnImageViewClick(OnImageViewClick onImageViewClick) {
        this.onImageViewClick = onImageViewClick;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(container.getContext());
        // thumbnail(0.1f) first shows a tenth-size version; a failed load shows the broken-image
        // drawable.
        mGlide.load(paths.get(position))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(R.drawable.ic_picker_broken_image_black)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after pages exist still applies
                // to them.
                if (onImageViewClick != null) {
                    onImageViewClick.onClick(view);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Cancels any pending load and frees the image of a page that leaves.
        Glide.clear((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the old
        // views, so changes to the list show.
        return POSITION_NONE;
    }

    public interface OnImageViewClick {
        void onClick(View view);
    }
}
