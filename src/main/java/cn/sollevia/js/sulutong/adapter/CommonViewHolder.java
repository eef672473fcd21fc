/*
 * Pairs one inflated row view with a cache of its child views. A new holder stores itself as the
 * row's tag, and get reads that tag back when a row is recycled. getView searches for each id once
 * and then serves it from the cache. This only works if every convertView passed to get was
 * created here.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ListView行holder: keeps the row's views by id, so a recycled row is bound without new
 * lookups.
 */
public class CommonViewHolder {
    private final SparseArray<View> mViews;
    private View mConvertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get casts back to a holder when the row is reused.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * 通过viewId获取控件
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id not found in the row caches null, which reads as a miss, so that id is
            // searched again on every call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
