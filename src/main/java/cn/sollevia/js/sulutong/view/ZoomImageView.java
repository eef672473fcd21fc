/*
 * Shows an image through a Matrix so it can be zoomed and panned. fitImage resets the matrix to a
 * centered fit whenever the bitmap or the size changes, and sets scale back to 1. scale therefore
 * measures zoom relative to that fit, not the matrix's absolute scale. Pinch gestures scale the
 * matrix around the focus point, and one-finger moves translate it only while zoomed in. After
 * each change, keepInside shifts the image so it stays centered or edge to edge.
 */
package cn.sollevia.js.sulutong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按比例居中放满控件，双指缩放(1 到 4 倍)，放大后单指拖动；
 * 放大时不让外层(ViewPager)拦截拖动。
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	/**
	 * 1 is the fitted size. Every path keeps this value between 1 and MAX_SCALE.
	 */
	private float scale = 1f;
	/**
	 * Last position of the pointer used for dragging, so each move applies only the delta.
	 */
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw the image with the matrix given to
		// setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Clamps the new zoom: at scale 3 with factor 1.5, the result 4.5 is
						// capped to 4.
						float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
						// The factor is recomputed from the clamped value (4 / 3 in the example),
						// so the matrix grows by exactly the same amount as scale.
						factor = next / scale;
						scale = next;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						keepInside();
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * 按比例居中放满控件
	 */
	private void fitImage() {
		// Before layout, or with no image, there is nothing to fit. onSizeChanged calls this again
		// once the view has a size.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = getDrawable().getIntrinsicWidth();
		int dh = getDrawable().getIntrinsicHeight();
		// Drawables without an intrinsic size, such as a plain color, report -1 and are left as
		// they are.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54. The image
		// is drawn at 1080x540 and moved down 690 to center it.
		float fitScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
		scale = 1f;
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	/**
	 * 图片比控件小的一边居中，大的一边不留空
	 */
	private void keepInside() {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// Example: a 1000-wide view and an image mapped to 800 wide with left at 50 gives dx = 100
		// - 50 = 50, so the image is centered at 100.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only when zoomed in, with no pinch running and a single finger, so a pinch does
			// not also drag.
			if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInside();
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one finger lifts, tracking restarts from the finger that remains, so the next
			// move does not jump. If index 0 lifted, index 1 remains.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		}
		if (getParent() != null) {
			// While zoomed in or multi-touch, the parent is told not to intercept, so a ViewPager
			// does not take the drag.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
