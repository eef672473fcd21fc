/*
 * Shows the same seven guide pages on first use, with both top bar buttons hidden. The last page's
 * view holds a firstpage_mashangtiyan container, kept in a field when the pages are built. The
 * page-change listener shows it only while the last page is selected. Tapping it opens
 * FirstTimerPageActivity and finishes this guide, so going back does not return here.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.adapter.GuideViewPagerAdapter;
import cn.sollevia.js.sulutong.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用该应用时显示的引导页面
 */
public class UserGuidFirstPageActivity extends BaseActivity implements  View.OnClickListener {
	private ViewPager viewPager;
	private GuideViewPagerAdapter adapter = null;
	private LinearLayout firstpage_mashangtiyan;
	private int[] resource = new int[]{
			R.drawable.guid01,R.drawable.guid02,R.drawable.guid03,R.drawable.guid04,R.drawable.guid05,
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
			// Only the last page's copy of this container is kept; the same id on the other pages
			// is never referenced.
			if(i==resource.length-1){
				 firstpage_mashangtiyan = (LinearLayout)v.findViewById(R.id.firstpage_mashangtiyan);
			}
			InputStream is = this.getResources().openRawResource(resource[i]);
			Bitmap bm = BitmapFactory.decodeStream(is);
			imageView.setImageBitmap(bm);
			views.add(v);
		}
		
		adapter = new GuideViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		setTitle("软件说明");
		goneRightButton();
		goneLeftButton();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UserGuidFirstPageActivity.this.finish();
			}
		});
		// The container is found only if the last page's layout has it, so the click listener is
		// added only when it exists.
		if(null!=firstpage_mashangtiyan){
			firstpage_mashangtiyan.setOnClickListener(this);
		}
		// Visibility changes only when a page is selected, so before the first swipe the container
		// keeps the state set in its layout.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With seven pages the count is 7: position 6 shows the container and positions 0
				// to 5 hide it.
				if(position>=0 && position<adapter.getCount()){
					if(position==adapter.getCount()-1){
						firstpage_mashangtiyan.setVisibility(View.VISIBLE);
					}else{
						firstpage_mashangtiyan.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// This listener is attached only to the container, so only its id is handled.
		switch (v.getId()) {
		case R.id.firstpage_mashangtiyan:
			Intent intent = new Intent(UserGuidFirstPageActivity.this, FirstTimerPageActivity.class);
			startActivity(intent);
			// Finishing removes the guide from the back stack, so back from FirstTimerPageActivity
			// does not return here.
			finish();
			break;
		}
	}
}
