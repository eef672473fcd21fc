/*
 * Right-column fragment with no logic of its own: onCreateView only inflates the
 * area_road_network_right layout without a parent and returns it.
 */
package cn.sollevia.js.sulutong.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sollevia.js.sulutong.R;

/***
 * 区间路网 - 右栏
 */
public class AreaRoadNetworkRightFrame extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.area_road_network_right, null);
	}
}
