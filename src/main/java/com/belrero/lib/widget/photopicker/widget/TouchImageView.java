/*
 * Draws through one image matrix, built as the base fit followed by the user's change.
 * updateBaseMatrix recomputes the fit whenever the drawable or the size changes and drops the
 * user's zoom. The gesture listeners change only mSuppMatrix, and applyMatrix combines both,
 * corrects the position and sets the result. getScale reads mSuppMatrix alone, so 1 means fitted
 * for any image size. Touches go to the scale detector first; the gesture detector sees them only
 * while no pinch is in progress.
 */
package com.belrero.lib.widget.photopicker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的ImageView: the image is fitted in the view; two fingers zoom it (up to 4x), one finger
 * moves a zoomed image, a double tap zooms in or back, and a single tap is a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** fits the drawable in the view */
    private Matrix mBaseMatrix;
    /** the user's zoom and move on top of the fit */
    private Matrix mSuppMatrix;
    /**
     * Reused by applyMatrix; it holds the base times the user's matrix plus the edge correction.
     */
    private Matrix mDrawMatrix;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        mDrawMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factor clamped so the zoom stays between 1 and 4: at zoom 3, a factor of 1.5
                // would give 4.5, so it becomes 4/3; at zoom 1.2, a factor of 0.5 would give 0.6,
                // so it becomes 1/1.2.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling about the fingers' midpoint keeps that point under the fingers.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fit, a one-finger move is ignored here and the parent is allowed to take
                // it (see onTouchEvent).
                if (getScale() > 1f) {
                    // The distances are the last position minus the current one, so they are
                    // negated to follow the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Called only after the double-tap timeout passes, so a double tap never also
                // counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    // A reset returns to the fit; applyMatrix then recentres the image.
                    mSuppMatrix.reset();
                } else {
                    // From the fit (zoom 1) this gives zoom 2, centred on the tap point.
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
        // With no drawable or size yet, the base stays the identity until one arrives.
        updateBaseMatrix();
    }

    /**
     * The scale type stays MATRIX: the zoom works through the image matrix.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so the fingers' movement is not also
        // taken as a drag.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // While zoomed in, the parent (a pager) must not take the move away.
        if (getParent() != null) {
            // The flag is sent again on every event, so once the zoom returns to 1 the parent gets
            // moves again and can change page.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always true, so this view keeps the whole gesture even when it has no drawable.
        return true;
    }

    private void updateBaseMatrix() {
        // Also called from ImageView's constructor (android:src), before init has run.
        if (mBaseMatrix == null) {
            return;
        }
        // Any new image or new size drops the user's zoom and move.
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Until both the view and the drawable have a size, the base stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000×1000 image in a 1080×1920 view scales by 0.54
            // to 1080×540 and sits 690 px from the top.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * The user's zoom (1 = fitted).
     */
    private float getScale() {
        // Only MSCALE_X is read: the user's matrix is only scaled evenly and moved, so the X and Y
        // scales are equal.
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed image over the view (no empty band at an edge while it is larger than the
     * view, centred while it is smaller), then shows it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        mDrawMatrix.set(mBaseMatrix);
        // The user's matrix is applied after the fit, in view coordinates, which is why gesture
        // focus points can be used with it directly.
        mDrawMatrix.postConcat(mSuppMatrix);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0, dy = 0;
            // Trace with a view 1080 wide: an image 540 wide at left 0 moves by 270 to the centre;
            // an image 2160 wide at left 50 moves by -50 so its left edge meets the view's.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (dx != 0 || dy != 0) {
                // The correction is also stored in mSuppMatrix, so the next gesture starts from
                // the corrected position.
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(mDrawMatrix);
    }
}
