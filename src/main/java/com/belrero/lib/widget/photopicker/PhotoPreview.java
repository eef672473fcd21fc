/*
 * Builds the preview UI in code, with no layout file: a full-screen Dialog whose FrameLayout root
 * holds a ViewPager fed by PhotoPagerAdapter and a bottom-centred index label. The builder only
 * stores values and start does all the work. The adapter's image click is wired to dismiss the
 * dialog, and TouchImageView turns a confirmed single tap into a click, so one tap closes the
 * preview.
 */
package com.belrero.lib.widget.photopicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrero.lib.widget.photopicker.adapter.PhotoPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览: shows the photos full screen over the activity, starting at the current one, with an
 * "n/total" label; swipe to move, pinch to zoom, tap to close. It only shows the photos, whatever
 * the action.
 */
public class PhotoPreview {

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        /**
         * Empty by default; setPhotos can replace it with null, which start treats the same as
         * empty.
         */
        private ArrayList<String> photos = new ArrayList<String>();
        private int action;
        /**
         * Index to open at; start clamps it into the list.
         */
        private int currentItem;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            // Keeps the caller's list itself, not a copy, and the adapter is given that same list.
            this.photos = photoPaths;
            return this;
        }

        /**
         * 1 编辑, 2 查看 (kept as given; the preview only shows the photos)
         */
        public PhotoPreviewBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            // With nothing to show, no dialog opens.
            if (photos == null || photos.isEmpty()) {
                return;
            }
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            root.setBackgroundColor(Color.BLACK);

            ViewPager viewPager = new ViewPager(activity);
            viewPager.setId(View.generateViewId());
            root.addView(viewPager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final TextView tvIndex = new TextView(activity);
            tvIndex.setTextColor(Color.WHITE);
            tvIndex.setTextSize(16);
            // 16dp converted to pixels and rounded: at density 2.0 this is 32.5, cut to 32.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density + 0.5f);
            tvIndex.setPadding(padding, padding, padding, padding);
            root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

            // Glide.with(activity) ties image loading to the activity's lifecycle.
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(Glide.with(activity), photos);
            adapter.setOnImageViewClick(new PhotoPagerAdapter.OnImageViewClick() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            viewPager.setAdapter(adapter);
            final int total = photos.size();
            // Clamped so an out-of-range index opens an edge page: with 3 photos, 5 gives 2 (label
            // 3/3) and -1 gives 0 (label 1/3).
            int position = Math.max(0, Math.min(currentItem, total - 1));
            viewPager.setCurrentItem(position);
            // Set here by hand because the listener is added after setCurrentItem and so does not
            // report the first page.
            tvIndex.setText((position + 1) + "/" + total);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tvIndex.setText((position + 1) + "/" + total);
                }
            });

            dialog.setContentView(root);
            dialog.show();
        }
    }
}
