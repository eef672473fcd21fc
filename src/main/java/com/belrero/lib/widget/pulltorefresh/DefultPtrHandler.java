/*
 * Subclasses only implement onRefresh; the pull check comes from PtrDefaultHandler, and the frame
 * is not passed on.
 */
package com.belrero.lib.widget.pulltorefresh;

/**
 * The usual handler: a pull is allowed at the top of the content, and a refresh calls onRefresh.
 */
public abstract class DefultPtrHandler extends PtrDefaultHandler {

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh();
    }

    /**
     * 刷新数据
     */
    public abstract void onRefresh();
}
