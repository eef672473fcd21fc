/*
 * Shows the area road network in a WebView with JavaScript and zoom enabled, under two menu tabs
 * that switch between two bundled HTML pages. On creation it reads WAY_ID and NAME from the host
 * activity's intent. A non-blank WAY_ID is handed to the activity's loadRoadUrl; otherwise the
 * default network page loads. Load errors swap in a bundled error page. The left bar button
 * toggles the activity's sliding menu using a Boolean view tag. setZoomControlGone replaces
 * WebView's zoom button controller with a hidden one through reflection.
 */
package cn.sollevia.js.sulutong.frame;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import cn.sollevia.js.sulutong.AreaRoadNetworkActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;

import java.lang.reflect.Field;

/***
 * 区间路网
 */
@SuppressLint("SetJavaScriptEnabled")
public class AreaRoadNetworkPagerFrame extends Fragment {

	public WebView area_road_network_web_show;
	public TextView left_bar_button;
	public TextView area_info_show;

	public LinearLayout luwangLayout;

	public LinearLayout jiedianLayout;

	private static final String ROAD_GRID_REQUEST_URL =  SuluTongApplication.BASE_REQUEST_URL + "/jsp/roadgrid.jsp";
	private static final String ROAD_CITY_REQUEST_URL =  SuluTongApplication.BASE_REQUEST_URL + "/jsp/city.jsp";
	

	/**
	 * Assigned only when a WAY_ID was passed in.
	 */
	private AreaRoadNetworkActivity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_road_network_pager_view, null);
		luwangLayout =(LinearLayout)view.findViewById(R.id.luwang_menu_view_grid_show);
		jiedianLayout =(LinearLayout)view.findViewById(R.id.luwang_menu_view_list_show);
		area_road_network_web_show = (WebView) view.findViewById(R.id.area_road_network_web_show);
		left_bar_button = (TextView) view.findViewById(R.id.left_bar_button);
		area_info_show = (TextView) view.findViewById(R.id.area_info_show);
		area_road_network_web_show.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = area_road_network_web_show.getSettings();
		webSettings.setJavaScriptEnabled(true);    
		webSettings.setSupportZoom(true);    
		// A wide viewport with an initial scale of 50 percent starts the page zoomed out.
		webSettings.setUseWideViewPort(true);   
		webSettings.setBuiltInZoomControls(true);
		area_road_network_web_show.setInitialScale(50); 
		// Runs after the built-in zoom controls are enabled. Zoom support stays on, but the button
		// controller is replaced by one whose controls are hidden.
		setZoomControlGone(area_road_network_web_show);
		area_road_network_web_show.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failing page with the bundled error page in the same WebView.
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		
		String WAY_ID =getActivity().getIntent().getStringExtra("WAY_ID");
		String NAME =getActivity().getIntent().getStringExtra("NAME");
		// A null, empty or whitespace-only WAY_ID falls through to the default luwang page.
		if(WAY_ID!=null&&!"".equals(WAY_ID.trim())){
			// The cast requires the host to be AreaRoadNetworkActivity; any other host throws
			// ClassCastException.
			activity = (AreaRoadNetworkActivity)getActivity();
			// Runs after all the views above are looked up, so the public fields are already
			// assigned when the activity is called.
			activity.loadRoadUrl(WAY_ID,NAME);
		}else{
			area_road_network_web_show.loadUrl("file:///android_asset/www/luwang.html");
		}
		
		// false means the menu is showing center. The first click opens the left menu, and the
		// next click returns to center.
		left_bar_button.setTag(false);
		left_bar_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fetched on each click rather than taken from the field, which is set only on the
				// WAY_ID path.
				AreaRoadNetworkActivity activity = (AreaRoadNetworkActivity) getActivity();
				boolean flag = (Boolean) v.getTag();
				if (!flag) {
					v.setTag(true);
					activity.mSlidingMenu.showLeft();
				} else {
					v.setTag(false);
					activity.mSlidingMenu.showCenter();
				}
			}
		});
		luwangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tabs swap selected and unselected backgrounds, and each click reloads its
				// page even if that tab is already active.
				luwangLayout.setBackgroundResource(R.drawable.thirdmenuselectbj3);
				jiedianLayout.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
				area_road_network_web_show.loadUrl("file:///android_asset/www/luwang.html");	
			}
		});
		jiedianLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiedianLayout.setBackgroundResource(R.drawable.thirdmenuselectbj3);
				luwangLayout.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
				area_road_network_web_show.loadUrl("file:///android_asset/www/luwangjiedian.html");
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	// hides the built-in zoom buttons by replacing WebView's private zoom controller via reflection
	public  void setZoomControlGone(View view){
        Class classType;  
        Field field;  
        try {  
            classType = WebView.class;  
            // Looks up WebView's own private field by name. If the platform's WebView has no such
            // field, NoSuchFieldException is caught and the default controller stays in place.
            field = classType.getDeclaredField("mZoomButtonsController");  
            field.setAccessible(true);  
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);  
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);  
            try {  
                // Installs the hidden controller on the given view. Any failure here is only
                // printed, so the built-in buttons remain visible.
                field.set(view, mZoomButtonsController);  
            } catch (IllegalArgumentException e) {  
                e.printStackTrace();  
            } catch (IllegalAccessException e) {  
                e.printStackTrace();  
            }  
        } catch (SecurityException e) {  
            e.printStackTrace();  
        } catch (NoSuchFieldException e) {  
            e.printStackTrace();  
        }     
    }
	
}
