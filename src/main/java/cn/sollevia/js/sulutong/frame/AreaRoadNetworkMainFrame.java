/*
 * Hosts a single AreaRoadNetworkPagerFrame page inside a ViewPager and passes page selections on
 * to an optional listener. The outer object sets the listener with setMyPageChangeListener.
 * onCreateView builds the pager, and its adapter always hands back the same pager field, so code
 * holding this fragment reaches the page through that field.
 */
package cn.sollevia.js.sulutong.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sollevia.js.sulutong.R;

/***
 * 区间路网 - 中栏：用 ViewPager 装路网页(AreaRoadNetworkPagerFrame)
 */
public class AreaRoadNetworkMainFrame extends Fragment {

	/**
	 * 路网页；AreaRoadNetworkActivity 通过它的 area_info_show、area_road_network_web_show 显示区域/道路
	 */
	public AreaRoadNetworkPagerFrame pager = new AreaRoadNetworkPagerFrame();

	private MyPageChangeListener myPageChangeListener;

	private ViewPager viewPager;

	public interface MyPageChangeListener {
		void onPageSelected(int index);
	}

	public void setMyPageChangeListener(MyPageChangeListener myPageChangeListener) {
		this.myPageChangeListener = myPageChangeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_road_network_main_frame, null);
		viewPager = (ViewPager) view.findViewById(R.id.area_road_network_main_pager);
		// The child fragment manager is used because the page fragment lives inside this fragment.
		// Position 0 always gets the one shared pager instance, and a count of 1 keeps the
		// ViewPager to that single page.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pager;
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The listener may not be set yet, and any selection made before then is dropped.
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(position);
				}
			}
		});
		return view;
	}
}
