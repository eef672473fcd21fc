/*
 * Draws a vertical picker with adapter text in rows around a highlighted centre row, and turns
 * drags, flings and taps into a selected index. All motion passes through doScroll, which adds
 * pixels to scrollOffset and moves currentItem by one row each time the offset passes half a row,
 * notifying listeners through changeItem. A fling runs a Scroller; computeScroll turns its
 * positions into deltas using lastScrollY, and justify snaps the offset to zero when a gesture or
 * fling ends.
 */
package com.zalvovia.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件
 * 
 * 竖直排列适配器的各项，中间一行为选中项；拖动、快速滑动后停在最近的一项，点击上下的项直接选中。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int ITEM_COLOR = 0xFF888888;
	private static final int SELECTED_ITEM_COLOR = 0xFF111111;
	private static final int CENTER_COLOR = 0xFFE3EEFA;
	private static final int LINE_COLOR = 0xFF4FA3E8;

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	/** 各项相对静止位置的偏移(像素)，向下为正 */
	private float scrollOffset = 0;
	private int itemHeight;

	private TextPaint itemPaint;
	private TextPaint selectedPaint;
	private Paint centerPaint;
	private Paint linePaint;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		// Rows are 2.2 text sizes tall. At scaledDensity 2 the text is 36 px and a row is 79 px
		// after truncation.
		itemHeight = (int) (textSize * 2.2f);

		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);

		selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setTextSize(textSize);
		selectedPaint.setColor(SELECTED_ITEM_COLOR);
		selectedPaint.setFakeBoldText(true);
		selectedPaint.setTextAlign(Paint.Align.CENTER);

		centerPaint = new Paint();
		centerPaint.setColor(CENTER_COLOR);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

		// Long press is turned off so that a finger held still before dragging still produces
		// onScroll calls.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * 设置可见项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		// The height computed in onMeasure depends on this count, so a new layout pass is needed.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		scrollOffset = 0;
		int count = getItemsCount();
		// Clamps the selection into the new range without notifying listeners. An empty adapter
		// leaves it at 0.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * 设置选中项；变化时通知监听
	 */
	public void setCurrentItem(int index) {
		// Out-of-range indexes are ignored, so with no adapter every call does nothing.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollOffset = 0;
		changeItem(index);
		invalidate();
	}

	/**
	 * 当前选中项
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 加入选中项变化的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeItem(int newItem) {
		// Listeners run only on a real change, in the order they were added. A listener added
		// twice is called twice.
		if (newItem == currentItem) {
			return;
		}
		int oldItem = currentItem;
		currentItem = newItem;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldItem, newItem);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			float maxText = 0;
			for (int i = 0; i < getItemsCount(); i++) {
				String item = adapter.getItem(i);
				maxText = Math.max(maxText, selectedPaint.measureText(item == null ? "" : item));
			}
			// Width fits the widest item in the bold selected paint plus one row height of margin,
			// and is never less than two row heights. AT_MOST then caps it.
			width = (int) Math.max(maxText + itemHeight, 2 * itemHeight) + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Example: 79 px rows and 5 visible items ask for 395 px plus padding.
			height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawRect(0, top, getWidth(), bottom, centerPaint);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

		int count = getItemsCount();
		// Two extra rows on each side cover rows that scrollOffset pushes partly into view. With 5
		// visible items it draws currentItem-4 through currentItem+4.
		int half = visibleItems / 2 + 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			TextPaint paint = i == currentItem ? selectedPaint : itemPaint;
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			// ascent is negative, so subtracting half of ascent plus descent puts the middle of
			// the text on y.
			float baseline = y - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(text, centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// If the release starts a fling, GestureDetector has already called onFling during this
		// event. The scroller is then running, and justify waits for computeScroll instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The scroller reports absolute positions from the fling's start at 0, so the
			// difference from lastScrollY is the step since the previous frame.
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				// Invalidating again keeps computeScroll running every frame until the fling ends.
				postInvalidate();
			}
		}
	}

	/**
	 * 移动 delta 像素，越过半项即换到相邻项；两端不越界
	 */
	private void doScroll(float delta) {
		int count = getItemsCount();
		scrollOffset += delta;
		float half = itemHeight / 2f;
		// A positive offset means the rows moved down, which brings the previous item to the
		// centre. Example with 80 px rows: an offset of 30 plus a delta of 25 is 55, which is over
		// 40, so the offset becomes -25 and the selection moves up one. The loops handle deltas
		// that span several rows.
		while (scrollOffset > half && currentItem > 0) {
			scrollOffset -= itemHeight;
			changeItem(currentItem - 1);
		}
		while (scrollOffset < -half && currentItem < count - 1) {
			scrollOffset += itemHeight;
			changeItem(currentItem + 1);
		}
		// At either end the offset is held at half a row and any fling stops, so the wheel never
		// runs past the first or last item.
		if (scrollOffset > half || scrollOffset < -half) {
			scrollOffset = scrollOffset > 0 ? half : -half;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * 停在选中项上
	 */
	private void justify() {
		// Snaps without animation, because doScroll has already moved the selection.
		scrollOffset = 0;
		invalidate();
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch halts a running fling. Returning true lets the detector go on to deliver
			// the scroll and fling callbacks.
			scroller.forceFinished(true);
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical drags.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous position minus the current one, so negating it makes
			// downward movement positive.
			doScroll(-distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling is bounded by the full list height in either direction, but doScroll
			// clamps at the ends well before that.
			int max = itemHeight * getItemsCount();
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Counts the rows between the tap and the centre, rounded. Example: a height of 400,
			// 80 px rows and a tap at y 290 give 90/80 = 1.125, which rounds to 1 and selects the
			// next item.
			int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
			int index = Math.min(Math.max(currentItem + rows, 0), getItemsCount() - 1);
			setCurrentItem(index);
			return true;
		}
	};
}
