/*
 * Keeps three child panes in one ViewGroup. The center pane fills the whole control. The left and
 * right panes are 4/5 as wide, sit at their own edges and draw on top of the center. The setters
 * add panes as children: the center goes to the bottom of the drawing order, and side panes go
 * above it and start hidden. The show methods change only visibility and horizontal translation,
 * and the left pane animates in from off-screen. onMeasure and onLayout size everything from this
 * control's width on each pass, so the panes follow size changes.
 */
package cn.sollevia.js.sulutong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 三栏滑动菜单：中栏铺满本控件；左栏/右栏宽为本控件的 4/5，平时隐藏，
 * 显示时从各自的边上滑入，盖在中栏上面。
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * Fraction of this control's width given to each side pane. With a width of 1000, a side pane
	 * is 800 wide.
	 */
	private static final float SIDE_WIDTH_RATE = 0.8f;
	/**
	 * Slide-in time in milliseconds.
	 */
	private static final long SLIDE_DURATION = 250;

	private View mLeftView;
	private View mRightView;
	private View mCenterView;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		mLeftView = replaceSideView(mLeftView, view);
	}

	public void setRightView(View view) {
		mRightView = replaceSideView(mRightView, view);
	}

	public void setCenterView(View view) {
		if (mCenterView != null) {
			removeView(mCenterView);
		}
		mCenterView = view;
		// 中栏放在最底层，侧栏画在它上面
		addView(view, 0);
	}

	/**
	 * 左栏从左边滑入(右栏收起)
	 */
	public void showLeftView() {
		// Hiding the right pane first means at most one side pane shows at a time.
		hideView(mRightView);
		// -1 puts the pane one full width to the left, fully off-screen, before it slides to 0.
		slideIn(mLeftView, -1);
	}

	/**
	 * 同 showLeftView()
	 */
	public void showLeft() {
		showLeftView();
	}

	/**
	 * 收起两侧栏，只显示中栏
	 */
	public void showCenter() {
		hideView(mLeftView);
		hideView(mRightView);
	}

	/**
	 * The new pane must not be null. The previous pane, if any, is removed from this ViewGroup
	 * first.
	 */
	private View replaceSideView(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		// 侧栏盖住中栏时，点在侧栏空白处不落到中栏上
		view.setClickable(true);
		// New side panes start hidden and appear only through slideIn.
		view.setVisibility(View.GONE);
		// Added after the center pane, so it draws over it.
		addView(view);
		return view;
	}

	private void slideIn(View view, int fromSide) {
		// Skipping a pane that is already visible keeps repeated calls from restarting the slide.
		if (view == null || view.getVisibility() == View.VISIBLE) {
			return;
		}
		// Before the first layout the pane's width is 0, so the width is computed from this
		// control instead; 1000 gives 800.
		int width = view.getWidth() > 0 ? view.getWidth() : getSideWidth(getWidth());
		view.setVisibility(View.VISIBLE);
		view.setTranslationX(fromSide * width);
		view.animate().translationX(0).setDuration(SLIDE_DURATION).start();
	}

	private void hideView(View view) {
		if (view == null) {
			return;
		}
		// Cancelling first stops a running slide from moving the pane after it is hidden.
		// Resetting the translation makes the next slideIn start from a known state.
		view.animate().cancel();
		view.setTranslationX(0);
		view.setVisibility(View.GONE);
	}

	private int getSideWidth(int width) {
		return (int) (width * SIDE_WIDTH_RATE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Side panes are measured at exactly 4/5 of the width and full height, whether they are
		// visible or not.
		int sideSpec = MeasureSpec.makeMeasureSpec(getSideWidth(width), MeasureSpec.EXACTLY);
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mLeftView != null) {
			mLeftView.measure(sideSpec, heightSpec);
		}
		if (mRightView != null) {
			mRightView.measure(sideSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int sideWidth = getSideWidth(width);
		if (mCenterView != null) {
			mCenterView.layout(0, 0, width, height);
		}
		if (mLeftView != null) {
			mLeftView.layout(0, 0, sideWidth, height);
		}
		if (mRightView != null) {
			// The right pane sits flush with the right edge: at a width of 1000 it spans 200 to
			// 1000.
			mRightView.layout(width - sideWidth, 0, width, height);
		}
	}
}
