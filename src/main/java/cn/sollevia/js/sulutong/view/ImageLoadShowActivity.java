/*
 * Full-screen viewer that downloads an image by name from the application's server, shows it with
 * multi-touch gestures, and closes when the close icon is tapped. onCreate must look up the views
 * before loading data and attaching listeners, since both use them.
 */
package cn.sollevia.js.sulutong.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;

import com.zalvovia.android.view.listener.MulitPointTouchListener;

/**
 * 图片显示
 * 
 */
public class ImageLoadShowActivity extends Activity {

	public final static String IMAGE_BITMAP = "image_bitmap";
	
	private ImageView image_show_view, image_show_view_close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		initview();
		initData();
		initListener();
		
	}
	
	private void initview() {
		image_show_view = (ImageView)findViewById(R.id.image_show_view);
		
		this.image_show_view_close = (ImageView)findViewById(R.id.image_show_view_close);
	}
	
	private void initData() {
		// The image name comes from the "parameter" extra and is sent as the imgName query value
		// to the downloadLocalimg endpoint under the base URL.
		String imagename = getIntent().getStringExtra("parameter");
		SuluTongApplication.imageLoader.showImageAsyn(image_show_view, SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + imagename , 0);
	}
	
	private void initListener() {
		
		this.image_show_view.setOnTouchListener(new MulitPointTouchListener());
		this.image_show_view_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageLoadShowActivity.this .finish();
			}
			
		});
		
	}

}
