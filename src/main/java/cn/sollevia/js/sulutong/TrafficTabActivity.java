/*
 * Shows a traffic screen whose four tabs each host a separate activity in a TabHost, switched by a
 * RadioGroup that also marks the chosen tab with one of four indicator views. Creating the screen
 * and every tab switch send a usage-log request: logFunction builds parameters, doRequest forwards
 * to doPost, and doPost posts an AES-encrypted JSON envelope to Constant.BASE_URL with app, device
 * and user headers. A reply is decrypted and passed, together with the request id, to
 * OnHttpTaskComplete, which does nothing here.
 */
package cn.sollevia.js.sulutong;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.LogFunctionEnum;
import cn.sollevia.js.sulutong.webservice.SysWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.data.Constant;
import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostStringBuilder;
import com.belrero.lib.http.callback.StringCallback;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.encrypt.AES128Helper;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.lib.util.sys.SystemUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 高速路况
 */
public class TrafficTabActivity extends TabActivity {
	/**
	 * Read once when the class loads: the system property "sulutong.roadmap" if it is set, else
	 * the built-in default. Being public and non-final, it can be changed before initTab copies it
	 * into the first tab's intent.
	 */
	public static String ROADMAP_URL = System.getProperty("sulutong.roadmap", "https://wx.roadinfo.example/JiangSuWebServer/SVG/indexWeb.html");
	TabHost mTabHost;
	RadioGroup main_radio;
	View view1, view2, view3, view4;
	View vMargin;
	View baseTitle;
	Button btnBaseLeft;
	TextView tvBaseTitle;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// JELLY_BEAN_MR2 is API 18, so only API 19 and later get a translucent status bar; init
		// uses the same test to show vMargin over the area the bar no longer reserves.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
        setContentView(R.layout.activity_tab_traffic);
		init();
		// Logs the first tab at creation, because the radio listener only fires on a change and
		// the TabHost already shows tab 0, the first tab added.
		logFunction(LogFunctionEnum.路况简图.getCode());
    }

	private void init() {
		mTabHost = getTabHost();
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		vMargin = findViewById(R.id.vMargin);
		baseTitle = findViewById(R.id.baseTitle);
		btnBaseLeft = (Button) findViewById(R.id.btnBaseLeft);
		tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);

		vMargin.setBackgroundResource(R.drawable.bg_title);
		baseTitle.setBackgroundResource(R.drawable.bg_title);
		btnBaseLeft.setBackgroundResource(R.mipmap.ic_back);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			vMargin.setVisibility(View.VISIBLE);
		} else {
			vMargin.setVisibility(View.GONE);
		}
		tvBaseTitle.setText("高速路况");
		main_radio.setOnCheckedChangeListener(mChangeRadio);

        btnBaseLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initTab();
	}

    /**
     * Tabs are added in the order 0 to 3, and mChangeRadio selects them by these positions, so any
     * reordering here must be matched there.
     */
    private void initTab() {
		Intent simpleMapIntent = new Intent(this, SimpleMapWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "路况简图");
        bundle.putString("url", ROADMAP_URL);
        // The simple map tab is opened with its title, the road map URL and "can_show_control" set
        // to false.
        bundle.putBoolean("can_show_control", false);
        simpleMapIntent.putExtras(bundle);
        mTabHost.addTab(mTabHost.newTabSpec("tab0")
                .setIndicator("路况简图")
                .setContent(simpleMapIntent));

        Intent mapIntent = new Intent(this, HighWayTrafficActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("tab1")
                .setIndicator("高德地图")
                .setContent(mapIntent));

        Intent listIntent = new Intent(this, HighWayListActivity.class);
        // A fresh Bundle is used so the list tab's extras do not also carry the map tab's title,
        // url and flag.
        bundle = new Bundle();
        bundle.putString("type", "Type_Traffic");
        listIntent.putExtras(bundle);
        mTabHost.addTab(mTabHost.newTabSpec("tab2")
                .setIndicator("高速快览")
                .setContent(listIntent));

        Intent quickShotIntent = new Intent(this, CCTVListActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("tab3")
                .setIndicator("监控快拍")
                .setContent(quickShotIntent));
    }

	/**
	 * Maps each radio id to a tab index, shows that tab's indicator view and hides the other
	 * three. INVISIBLE keeps their layout space, so the row does not shift. An id not listed
	 * changes nothing and logs nothing.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rbtab0) { // 路况简图
				mTabHost.setCurrentTab(0);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
				view4.setVisibility(View.INVISIBLE);
				logFunction(LogFunctionEnum.路况简图.getCode());
			} else if (checkedId == R.id.rbtab1) { // 路况地图
				mTabHost.setCurrentTab(1);
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.INVISIBLE);
				view4.setVisibility(View.INVISIBLE);
				logFunction(LogFunctionEnum.路况地图.getCode());
			} else if (checkedId == R.id.rbtab2) { // 高速快览
				mTabHost.setCurrentTab(2);
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.INVISIBLE);
				logFunction(LogFunctionEnum.高速快览.getCode());

			} else if (checkedId == R.id.rbtab3) { // 高速快拍
				mTabHost.setCurrentTab(3);
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);
				view4.setVisibility(View.VISIBLE);
				logFunction(LogFunctionEnum.高速快拍.getCode());
			}
		}
	};

	/**
	 * Wraps doPost so callers need not handle its checked exceptions, such as the package lookup
	 * failing.
	 */
	public void doRequest(final String func, final HashMap<String, Object> params, String id) {
		try {
			doPost(func, params, id);
		} catch (Exception e) {

		}
	}

	public void doPost(String func, HashMap<String, Object> hashMap, String id) throws Exception {
		// With no network it returns before building anything, so no callback follows.
		if (NetWorkUtil.checkNet(this) == false) {
			return;
		}
		PostStringBuilder tempTask = OkHttpUtils.postString();
		PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
		String currVer = info.versionName;
		// Debug builds send "beta" instead of the installed versionName.
		tempTask.addHeader("x-app-version", GlobalData.isDebug ? "beta" : info.versionName);
		tempTask.addHeader("x-app-type", "Android");
		tempTask.addHeader("x-device-uuid", SystemUtil.getDeviceId(this));
		// The user header is added only when the params have no non-empty "userid"; the value must
		// be a String or null for this cast. A missing user model or useruuid gives an empty
		// header value.
		if (TextUtils.isEmpty((String)hashMap.get("userid"))) {
			tempTask.addHeader("x-user-uuid", (CurrApplication.userMDL != null && !TextUtils.isEmpty(CurrApplication.userMDL.useruuid)) ? CurrApplication.userMDL.useruuid : "");
		}

		HashMap<String, Object> mapParams = new HashMap<>();
		mapParams.put("func", func);
		// The sign is an MD5 digest of the function name only, not of the parameters.
		mapParams.put("sign", SecurityUtil.EncoderByMd5(func));
		// Produces an envelope shaped like {"func": f, "sign": md5(f), "data": {params}}, which is
		// serialised and then encrypted as the request body.
		JSONObject jsonCM = JSON.parseObject(FastJsonUtils.map2JSON(hashMap)),
				jsonM = JSON.parseObject(FastJsonUtils.map2JSON(mapParams));
		jsonM.put("data", jsonCM);
		String data = jsonM.toJSONString();
		if (GlobalData.isDebug) {
			Log.e("doPost", data);
		}

		// The id is carried through to the callback so one handler can tell which request a reply
		// belongs to.
		tempTask.url(Constant.BASE_URL).id(id).content(AES128Helper.encrypt(data)).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, String id) {

			}

			@Override
			public void onResponse(String response, String id) {
				try {
					// The reply is decrypted before being handed on, so OnHttpTaskComplete
					// receives plain JSON text.
					response = AES128Helper.decrypt(response);
					OnHttpTaskComplete(response, id);
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Receives each decrypted reply with its request id; it does nothing here.
	 */
	public void OnHttpTaskComplete(String data, String id) {

	}

	/**
	 * APP功能使用记录传递
	 * @param functionType 功能类型代码
	 */
	public void logFunction(String functionType) {
		// The function name also serves as the request id.
		doRequest(SysWS.logFunction, SysWS.logFunctionParams(functionType), SysWS.logFunction);
	}
}
