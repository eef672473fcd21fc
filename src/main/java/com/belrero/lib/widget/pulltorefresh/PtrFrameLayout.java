/*
 * The state is kept in mOffset (how far the content and header are moved down, in pixels), mStatus
 * and mIsPulling. Every offset change goes through setOffset, which requests a layout; onLayout
 * then places the content mOffset below the top padding and the header directly above it, so at
 * offset 0 the header sits above the top edge. The pull is handled in dispatchTouchEvent, which
 * forwards events to the children unless a pull is in progress. startRefresh and refreshComplete
 * are the only ways into and out of STATUS_REFRESHING, so the handler must call refreshComplete to
 * allow the next pull.
 */
package com.belrero.lib.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新容器: holds one content view (from the layout) with a text header above it. Pulling the
 * content down (when the handler's checkCanDoRefresh allows it) moves it and shows the header;
 * releasing past the header's height starts a refresh, which calls the handler's onRefreshBegin
 * and keeps the header shown until refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;
    /** The content moves by the finger's distance divided by this. */
    private static final float RESISTANCE = 1.7f;

    private TextView mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private int mStatus = STATUS_IDLE;
    /**
     * Set when a refresh starts with no handler yet; setPtrHandler then delivers onRefreshBegin,
     * so an autoRefresh before setPtrHandler is not lost.
     */
    private boolean mRefreshPending;
    /**
     * Pixels the content is moved down; setOffset keeps it at 0 or above.
     */
    private int mOffset;
    private boolean mIsPulling;
    /**
     * The finger's raw distance during a pull, before RESISTANCE is applied; never below 0.
     */
    private float mPullDistance;
    /**
     * mDownY is used to measure the slop from the down point, and mLastY to get each move's
     * change.
     */
    private float mDownY, mLastY;
    private int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 16dp in pixels, rounded as in PhotoPreview.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(padding, padding, padding, padding);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderView.setTextColor(Color.parseColor("#555555"));
        mHeaderView.setText("下拉刷新");
        // The header is added in the constructor, so it comes before any child from the layout;
        // getContentView tells it apart by identity.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
        // A refresh that started before any handler existed is delivered now, once.
        if (mRefreshPending && mPtrHandler != null) {
            mRefreshPending = false;
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Starts a refresh from code: the header is shown and the handler's onRefreshBegin is called
     * now (or as soon as a handler is set). Works before the first layout too.
     *
     * @param atOnce 是否立即显示头部(头部总是立即显示)
     */
    public void autoRefresh(boolean atOnce) {
        // A second call while refreshing does nothing, so onRefreshBegin is never called twice for
        // one refresh.
        if (mStatus == STATUS_REFRESHING) {
            return;
        }
        startRefresh();
    }

    /**
     * 刷新完成: hides the header and allows the next pull.
     */
    public void refreshComplete() {
        mStatus = STATUS_IDLE;
        mRefreshPending = false;
        mHeaderView.setText("下拉刷新");
        // Offset 0 puts the header back above the top edge.
        setOffset(0);
    }

    private void startRefresh() {
        mStatus = STATUS_REFRESHING;
        mHeaderView.setText("正在刷新...");
        // Before the first measure the header's measured height is 0, so the offset is 0 here;
        // onMeasure sets the right value later.
        setOffset(mHeaderView.getMeasuredHeight());
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            mRefreshPending = true;
        }
    }

    private void setOffset(int offset) {
        // Negative offsets are raised to 0.
        mOffset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    private View getContentView() {
        // Cached, but searched again when the cached view was removed or moved elsewhere, so a
        // replaced content view is found.
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The header is measured so its height is known for the threshold, but it does not
            // count toward this frame's own size.
            if (child != mHeaderView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
        // A refresh started before the header was measured shows the header now.
        if (mStatus == STATUS_REFRESHING && !mIsPulling) {
            // Set directly, with no further requestLayout, because the layout pass that follows
            // this measure already uses it.
            mOffset = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct;
            if (child == mHeaderView) {
                // The header's bottom meets the content's top: with a 50 px header, offset 30 and
                // no padding, the header's top is at -20 and 30 px of it show.
                ct = top - child.getMeasuredHeight();
            } else {
                ct = top + lp.topMargin;
            }
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        // If the view is disabled or has no content or handler, events pass through untouched.
        if (!isEnabled() || content == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mIsPulling = false;
                super.dispatchTouchEvent(e);
                // Keep receiving the gesture even if the content did not take the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The change since the last event, positive when moving down.
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // While refreshing, moves go to the content unchanged and the offset stays at the
                // header's height.
                if (mStatus == STATUS_REFRESHING) {
                    return super.dispatchTouchEvent(e);
                }
                if (!mIsPulling) {
                    // A pull starts only when the finger is more than the slop below the down
                    // point, is still moving down, and the handler allows it. With a slop of 24
                    // and a down at 100, a move to 120 goes to the content and a later move to 130
                    // starts the pull.
                    if (e.getY() - mDownY > mTouchSlop && dy > 0
                            && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
                        mIsPulling = true;
                        // The slop distance is not counted: the pull grows only from this event's
                        // change onward.
                        mPullDistance = 0;
                        // The content loses the gesture, so no click or scroll follows.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                }
                // Moving back up lowers the distance but never below 0, so pushing past the start
                // keeps the header hidden while the events are still consumed.
                mPullDistance = Math.max(0, mPullDistance + dy);
                // Trace: with a 50 px header, a finger 85 px down gives an offset of 85 / 1.7 = 50
                // and the text changes to the release prompt.
                setOffset((int) (mPullDistance / RESISTANCE));
                mHeaderView.setText(mOffset >= mHeaderView.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    // A header whose measured height is 0 never starts a refresh on release.
                    if (mOffset >= mHeaderView.getMeasuredHeight() && mHeaderView.getMeasuredHeight() > 0) {
                        startRefresh();
                    } else {
                        // A release short of the threshold resets to idle and hides the header
                        // without calling the handler.
                        refreshComplete();
                    }
                    // The content already got a cancel when the pull began, so the release is not
                    // forwarded to it.
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params everywhere, because measuring and layout cast each child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type fail this check, so addView converts them through
        // generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
