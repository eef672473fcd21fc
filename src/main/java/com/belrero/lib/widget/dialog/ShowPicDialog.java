/*
 * Shows a list of image paths full screen as a swipeable pager, with an "n/total" index label. The
 * constructor only inflates and finds the views. setData must be called before the dialog is
 * useful, because it builds the Glide-backed adapter, picks the starting page and keeps the label
 * in step with swipes. Tapping any image dismisses the dialog.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrero.lib.R;
import com.belrero.lib.widget.photopicker.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

public class ShowPicDialog extends Dialog {
    Context mContext;
    private ViewPager mViewPager;
    private TextView tvIndex;
    private PhotoPagerAdapter mPagerAdapter;
    private int currentItem = 0;
    private ArrayList<String> paths;

    public ShowPicDialog(Context context) {
        super(context, R.style.baseCustomDialog);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_showpic, null);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_photos);
        tvIndex = (TextView) view.findViewById(R.id.tvIndex);
        setCanceledOnTouchOutside(false);

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to MATCH_PARENT in onCreate, which runs when the dialog is first
        // shown; the size from the dialog style applies until then.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Each call replaces the adapter and the page listener. currentItem is zero-based, while the
     * label is one-based.
     */
    public void setData(ArrayList<String> paths, int currentItem) {
        this.paths = paths;
        this.currentItem = currentItem;
        mPagerAdapter = new PhotoPagerAdapter(Glide.with(mContext), paths);
        mPagerAdapter.setOnImageViewClick(new PhotoPagerAdapter.OnImageViewClick() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // With a single image the label is hidden, but its text is still set below.
        if (paths.size() == 1) {
            tvIndex.setVisibility(View.GONE);
        }
        // For example, paths of size 4 with currentItem 2 give "3/4". onPageSelected then shows
        // position 0 as "1/4".
        tvIndex.setText((currentItem + 1) + "/" + paths.size());
        // Keeps up to five pages on each side of the current one alive, so nearby images don't
        // reload on every swipe.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void hideDialog() {
        dismiss();
    }
}
