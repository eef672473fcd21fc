/*
 * Hosts a three-pane sliding menu whose left, centre and right panes are filled with fragments,
 * and loads city or road pages from the server into a web view inside the centre fragment.
 * loadCityUrl and loadRoadUrl are public entry points: each slides back to the centre pane, sets
 * the area label, requests the page and installs a web client. That client shows a spinner when a
 * page starts and dismisses it when the page finishes. The spinner is one shared ProgressDialog
 * field, replaced on every page start and dismissed on destroy. The bottom route-query button
 * opens the map search screen and closes this one.
 */
package cn.sollevia.js.sulutong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.frame.AreaRoadNetworkLeftFrame;
import cn.sollevia.js.sulutong.frame.AreaRoadNetworkMainFrame;
import cn.sollevia.js.sulutong.frame.AreaRoadNetworkRightFrame;
import cn.sollevia.js.sulutong.view.SlidingMenu;

public class AreaRoadNetworkActivity extends BaseActivity {

	public SlidingMenu mSlidingMenu;
	public AreaRoadNetworkMainFrame mainFragment;
	public AreaRoadNetworkLeftFrame leftFragment;
	public AreaRoadNetworkRightFrame rightFragment;
	public GestureDetector gestureDetector;
	//区域请求URL
	final static public String CITY_REQUEST_URL 
	                           = SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showcity.do?cityid=";
	//路径请求URL
	final static public String ROAD_REQUEST_URL 
							   = SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showroadgrid.do?roadid=";
	
	final static public String CITY_ID_KEY = "CITY_ID";
	final static public String WAY_ID_KEY = "WAY_ID";
	final static public String NAME_KEY = "NAME";
	private LinearLayout roadgrid_buttom_menu_roadquery;

	/**
	 * Returns 1; what this index selects is decided by code outside this class.
	 */
	public int getDefaultShowMenuIndex() {
		return 1;
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.area_road_network_main;
	}

	@Override
	protected void initView() {
		roadgrid_buttom_menu_roadquery = (LinearLayout)this.findViewById(R.id.roadgrid_buttom_menu_roadquery);
		
		mSlidingMenu = (SlidingMenu)findViewById(R.id.area_road_netowrk_main_sliding_menu);
        // The three inflated layouts must contain left_frame, center_frame and right_frame,
        // because the transaction below replaces fragments into those ids.
        mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.area_road_network_left_frame, null));
        mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.area_road_network_right_frame, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.area_road_network_center_frame, null));
        
        // The three fragments are added in one transaction. commit only schedules it, so the
        // fragment fields are set at once, but their views are built later. This includes the
        // mainFragment.pager views used by the load methods.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        leftFragment = new AreaRoadNetworkLeftFrame();
        t.replace(R.id.left_frame, leftFragment);
        mainFragment = new AreaRoadNetworkMainFrame();
        t.replace(R.id.center_frame,mainFragment);
        rightFragment = new AreaRoadNetworkRightFrame();
        t.replace(R.id.right_frame, rightFragment);
        t.commit();
        
        this.setTitle("路径查询");
        
        goneRightButton();
        topbar.getTopLeftButton().setVisibility(View.VISIBLE);
        topbar.getTopLeftButton().setText("返回");
        topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AreaRoadNetworkActivity.this.finish();
			}
		});
        
     		// The intent is built once and reused by every click. Finishing after starting the map
     		// search screen means Back does not return here.
     		final Intent intent = new Intent(AreaRoadNetworkActivity.this,
     				RoadConditionMapSearchActivity.class);
     		roadgrid_buttom_menu_roadquery.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View arg0) {
     				startActivity(intent);
     				AreaRoadNetworkActivity.this.finish();
     			}
     		});
	}
	
	/**
	 * Only the sign of the horizontal distance matters: for example, e1.x=100 and e2.x=250 give
	 * 150 > 0, which opens the left pane. Vertical distance and both velocities are ignored, and
	 * every fling is reported as consumed.
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float distationX = e2.getX() - e1.getX();
            float distationY = e2.getY() - e1.getY();
            // 向右滑动时显示左侧菜单
            if (distationX > 0) {
                mSlidingMenu.showLeftView();
            }
            return true;
        }
    };
	
	@Override
	protected void initListener() {
		// Relies on initView having already assigned mainFragment; the registered listener does
		// nothing on page selection.
		mainFragment.setMyPageChangeListener(new AreaRoadNetworkMainFrame.MyPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
			}
		});

	}

	@Override
	protected void initData() {

	}

	/**
	 * Null until the first page starts. startProcessDialog creates it, and the web clients and
	 * onDestroy dismiss it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Appends the id directly to CITY_REQUEST_URL, so id "3" requests ...showcity.do?cityid=3. The
	 * left bar button's tag is reset to false and the label shows name before the page loads.
	 */
	public void loadCityUrl(String id,String name) {
		System.out.println("load URL = "+CITY_REQUEST_URL+id);
		mSlidingMenu.showCenter();
		mainFragment.pager.left_bar_button.setTag(false);
		mainFragment.pager.area_info_show.setText(name);
		mainFragment.pager.area_road_network_web_show.loadUrl(CITY_REQUEST_URL+id);
		mainFragment.pager.area_road_network_web_show.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public void onPageFinished(WebView view, String url) {
	    		super.onPageFinished(view, url);
	    		progressDialog.dismiss();
	    	}
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		super.onPageStarted(view, url, favicon);
	    		AreaRoadNetworkActivity.this.startProcessDialog();
	    	}
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		// On a load error the bundled asset error page is loaded instead. That new load
	    		// goes through onPageStarted again, which replaces the spinner.
	    		view.loadUrl("file:///android_asset/www/error.html");
	    	}
	    });
	
	}
	
	/**
	 * Works like loadCityUrl, but appends wayid to ROAD_REQUEST_URL and does not log the URL.
	 */
	public void loadRoadUrl(String wayid,String name) {
		mSlidingMenu.showCenter();
		mainFragment.pager.left_bar_button.setTag(false);
		mainFragment.pager.area_info_show.setText(name);
		mainFragment.pager.area_road_network_web_show.loadUrl(ROAD_REQUEST_URL+wayid);
		mainFragment.pager.area_road_network_web_show.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public void onPageFinished(WebView view, String url) {
	    		super.onPageFinished(view, url);
	    		progressDialog.dismiss();
	    	}
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		super.onPageStarted(view, url, favicon);
	    		AreaRoadNetworkActivity.this.startProcessDialog();
	    	}
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		view.loadUrl("file:///android_asset/www/error.html");
	    	}
	    });
	}
    /**
     * Any previous dialog is dismissed before a new one is created, so repeated page starts never
     * stack spinners. Exceptions from show are swallowed, which leaves the field set to a dialog
     * that is not showing.
     */
    private void startProcessDialog(){
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog  = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		try{progressDialog.show();}catch(Exception e){}
	}
    
    @Override
    protected void onDestroy() {
    	// Dismisses the spinner before super.onDestroy, so its window is not left attached to a
    	// destroyed activity.
    	if(progressDialog != null) {
    		progressDialog.dismiss();
    	}
    	super.onDestroy();
    }

}
