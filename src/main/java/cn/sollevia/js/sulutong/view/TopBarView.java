/*
 * Title bar made by inflating the top bar layout into this RelativeLayout. It keeps the left
 * button, title and right button so callers can set their text and listeners.
 */
package cn.sollevia.js.sulutong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;

/**
 * 标题栏：左按钮、标题、右按钮。
 * 界面布局用 &lt;include layout="@layout/top_bar"/&gt; 放入(id 为 top_bar)。
 */
public class TopBarView extends RelativeLayout {

	private Button topLeftButton;
	private TextView topTitle;
	private Button topRightButton;

	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this view, and the
		// findViewById lookups below search among them.
		LayoutInflater.from(context).inflate(R.layout.top_bar_view, this, true);
		topLeftButton = (Button) findViewById(R.id.top_left_button);
		topTitle = (TextView) findViewById(R.id.top_bar_title);
		topRightButton = (Button) findViewById(R.id.top_bar_right_button);
	}

	public Button getTopLeftButton() {
		return topLeftButton;
	}

	public TextView getTopTitle() {
		return topTitle;
	}

	public Button getTopRightButton() {
		return topRightButton;
	}
}
