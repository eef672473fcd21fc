/*
 * Each page is the list's own view object, and the view doubles as the page key. isViewFromObject
 * therefore compares identity, and destroyItem removes that same view.
 */
package com.belrero.lib.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over a list of ready-made views, one page each. The list is used as given:
 * change it, then call notifyDataSetChanged.
 */
public class BasePageAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> mViews;

    public BasePageAdapter(Context context, List<View> views) {
        this.mContext = context;
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position is always below getCount, so the list must not shrink without a call to
        // notifyDataSetChanged.
        View view = mViews.get(position);
        // A view can have only one parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, as callers refill the same list with new views.
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the ViewPager destroy and re-instantiate
        // all pages after each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
