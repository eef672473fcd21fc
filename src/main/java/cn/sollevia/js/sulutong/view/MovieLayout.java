/*
 * LinearLayout that only keeps the inflating context and otherwise behaves exactly like its parent
 * class.
 */
package cn.sollevia.js.sulutong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MovieLayout extends LinearLayout {
	
	private Context context;

	public MovieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
	}

}
