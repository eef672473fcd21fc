/*
 * Shows a bitmap handed over through a static field rather than the intent, with multi-touch
 * gestures and a close icon that finishes the activity.
 */
package cn.sollevia.js.sulutong.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.R;

import com.zalvovia.android.view.listener.MulitPointTouchListener;

/**
 * 图片显示
 * 
 *
 */
public class ImageShowActivity extends Activity {

	public final static String IMAGE_BITMAP = "image_bitmap";
	private ImageView image_show_view, image_show_view_close;
	
	/**
	 * Shared by all instances; setImage must be called before starting the activity, and each call
	 * replaces the bitmap the next onCreate shows.
	 */
	private static Bitmap bm = null;
	
	public static void setImage(Bitmap b) {
		bm = b;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		
		image_show_view = (ImageView)findViewById(R.id.image_show_view);
		this.image_show_view_close = (ImageView)findViewById(R.id.image_show_view_close);
		
		// A null bitmap leaves the view without an image.
		image_show_view.setImageBitmap(bm);
		
		
		
		this.image_show_view.setOnTouchListener(new MulitPointTouchListener());
		this.image_show_view_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageShowActivity.this .finish();
			}
			
		});
		
	}

}
