/*
 * Custom view that draws a red disc with a white ring and centred text. onDraw derives all
 * geometry from the current view size on every pass, and setText requests a new pass only after
 * the first draw.
 */
package cn.sollevia.js.sulutong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	
	private Canvas canvas;
	
	private int progressStrokeWidth = 4;
	
	private String text = "0";
	
	RectF oval = new RectF();
	Paint paint = new Paint();

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.canvas = canvas;

		int centre = getWidth() / 2;
		int ypot = getHeight() / 2;
		
		int radius = (getWidth() / 2);

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Style.FILL);

		// Each side is inset by a fifth of the radius; for a 100x100 view, centre 50 and radius 50
		// give an oval from 10 to 90.
		oval.left = centre - radius + radius / 5;
		oval.top = ypot - radius + radius / 5;

		oval.right = centre + radius - radius / 5;
		
		oval.bottom = ypot + radius - radius / 5;
		
		paint.setColor(Color.RED);
		canvas.drawArc(oval, -90, 360, false, paint);
		
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, -90, 360, false, paint);
		
		paint.setStrokeWidth(1);
		// Text size is half the view height; the x position centres the measured text width, and
		// the baseline drops by a third of the size so the glyphs sit near the middle.
		int textSize = ypot;
		paint.setTextSize(textSize);
		int widthText = (int) paint.measureText(text,0,text.length());
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawText(text, getWidth()/2-widthText/2, getHeight()/2 + textSize/3, paint);

	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		
		// Only asks for a redraw once onDraw has run; before the first layout the new text shows
		// on the first draw.
		if(canvas != null){
			invalidate();
		}
	}
	
}
