package com.belrero.lib.widget.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新回调
 */
public interface PtrHandler {

    /**
     * Asked when the user starts pulling down: true lets the pull begin, false leaves the gesture
     * to the content (for example a list that is not scrolled to its top).
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * The refresh has begun: load the data, then call frame.refreshComplete().
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
