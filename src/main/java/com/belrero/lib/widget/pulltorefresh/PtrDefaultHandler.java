/*
 * Gives checkCanDoRefresh a ready answer and leaves onRefreshBegin abstract. The static check can
 * also be called by other handlers.
 */
package com.belrero.lib.widget.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * A handler that allows a pull only while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the content can no longer scroll up, i.e. it shows its first row at the top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // With no content view, a pull is always allowed.
        if (content == null) {
            return true;
        }
        if (content instanceof AbsListView) {
            AbsListView absListView = (AbsListView) content;
            // An empty list counts as being at its top; otherwise position 0 must be the first one
            // shown and its top must not be above the padding.
            return absListView.getChildCount() == 0
                    || (absListView.getFirstVisiblePosition() == 0
                    && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop());
        }
        // Other views decide through their own scroll report, so a view that cannot scroll always
        // allows a pull.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
