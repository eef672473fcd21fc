/*
 * Adds no behaviour: each constructor goes straight to the matching PtrFrameLayout constructor, so
 * the header, touch handling and layout all come from there.
 */
package com.belrero.lib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新控件 used in the layouts (id mprl_ptr_framelayout); it behaves as PtrFrameLayout.
 */
public class MaterialPullToRefreshLayout extends PtrFrameLayout {

    public MaterialPullToRefreshLayout(Context context) {
        super(context);
    }

    public MaterialPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
