/*
 * Shows the seven guide pictures as pages the user can swipe. initView inflates one guid_item view
 * per drawable, decodes the image from the resource's raw bytes into its ImageView, and passes the
 * finished list to GuideViewPagerAdapter. The top bar's left button closes the screen and the
 * right one is hidden.
 */
package cn.sollevia.js.sulutong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.adapter.GuideViewPagerAdapter;
import cn.sollevia.js.sulutong.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户使用说明
 */
public class UserGuidActivity extends BaseActivity {
	private ViewPager viewPager;
	private GuideViewPagerAdapter adapter = null;
	/**
	 * One page per entry, in this order.
	 */
	private int[] resource = new int[]{R.drawable.guid01,R.drawable.guid02,R.drawable.guid03,R.drawable.guid04,R.drawable.guid05,
			R.drawable.guid06,R.drawable.guid07
	};

	@Override
	protected int getContextLayout() {
		return R.layout.guid;
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager)findViewById(R.id.guid_viewpager);
		List<View> views = new ArrayList<View>();
		for(int i=0;i<resource.length;i++){
			View v = LayoutInflater.from(this).inflate(R.layout.guid_item, null);
			ImageView imageView = (ImageView)v.findViewById(R.id.guid_item_image);
			// All bitmaps are decoded up front, from the resource file's bytes instead of through
			// the drawable loader.
			InputStream is = this.getResources().openRawResource(resource[i]);
			Bitmap bm = BitmapFactory.decodeStream(is);
			imageView.setImageBitmap(bm);
			views.add(v);
		}
		
		adapter = new GuideViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		setTitle("软件说明");
		goneRightButton();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		// topbar comes from BaseActivity, and its left button simply closes this screen.
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UserGuidActivity.this.finish();
			}
		});
	}

}
