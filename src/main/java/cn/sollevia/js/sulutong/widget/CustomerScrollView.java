/*
 * ScrollView that also feeds every touch event to a gesture detector supplied by the caller, while
 * scrolling works as usual.
 */
package cn.sollevia.js.sulutong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 首页滚动视图：触摸事件同时交给外部手势识别（上下滑动切换滚动条目）
 */
public class CustomerScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Events go to the detector before normal dispatch, even those that children later
            // consume. Its result is ignored, so it never blocks scrolling.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
