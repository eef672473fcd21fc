package com.belrero.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页码指示点: a row of dots, one per page; the current one is shown selected (the point image is a
 * selector with a selected state). setPoints, setCurrPoint and setPointImage may come in any order.
 */
public class PointView extends LinearLayout {
    private int pointImage;
    private int currPoint;
    private int pointMargin;

    public PointView(Context context) {
        super(context);
        init(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        pointMargin = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置点的图片
     */
    public void setPointImage(int resId) {
        this.pointImage = resId;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(resId);
        }
    }

    /**
     * 设置点的个数
     */
    public void setPoints(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            if (pointImage != 0) {
                point.setImageResource(pointImage);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(pointMargin, 0, pointMargin, 0);
            addView(point, params);
        }
        setCurrPoint(currPoint < count ? currPoint : 0);
    }

    /**
     * 设置当前点
     */
    public void setCurrPoint(int position) {
        this.currPoint = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
