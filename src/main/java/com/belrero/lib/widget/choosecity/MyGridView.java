/*
 * Measures a grid at the full height of all its rows rather than the height its parent offers.
 */
package com.belrero.lib.widget.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

//设置gridview高度不被自适应
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// AT_MOST with the largest size a MeasureSpec can hold lets the grid report its whole
		// content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
			      Integer.MAX_VALUE>> 2, View.MeasureSpec.AT_MOST);
			    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
