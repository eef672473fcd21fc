/*
 * Shows the about screen: fills in the app version label, and routes taps on three labels either
 * to the app store's rating page or to an in-app web view that gets a terms or privacy URL plus a
 * title in a Bundle. Both page URLs are built once per instance from WEB_SERVER_URL, so overriding
 * the system property changes both. A Google API client for App Indexing is built in onCreate,
 * then connected and started in onStart and ended and disconnected in onStop, so each start is
 * matched by an end within the visible period.
 */
package cn.sollevia.js.sulutong;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.utils.VersionUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_grade,tvuseage,tvprivacy,tvVersion;
	/** Base of the terms and privacy pages; setting sulutong.webserver. */
	public static final String WEB_SERVER_URL = System.getProperty("sulutong.webserver", "https://wx.traffic-portal.example/JiangSuWebServer");
	/**
	 * Built when the instance is created, so with the default this is WEB_SERVER_URL followed by
	 * "/html/termsofuse.html". WEB_SERVER_URL is static final, so the property is read once when
	 * the class loads and later changes to it have no effect.
	 */
	String userurl = WEB_SERVER_URL + "/html/termsofuse.html";
	String privacyurl = WEB_SERVER_URL + "/html/privacystatement.html";
	// Client for the App Indexing API
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_about_us);
		setTitle("关于我们");
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tvuseage =  (TextView) findViewById(R.id.tvuseage);
		tvprivacy = (TextView) findViewById(R.id.tvprivacy);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tv_grade.setOnClickListener(this);
		tvuseage.setOnClickListener(this);
		tvprivacy.setOnClickListener(this);
		// Only built here, not connected; onStart connects it, so it must exist before onStart
		// runs.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		initVersion();
	}
private void initVersion() {
	String version = "版本："+VersionUtils.getVersionName(this);
	tvVersion.setText(version);
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_grade://评分鼓励
			// The market scheme with this package name opens the app's own listing in whichever
			// store handles it, and FLAG_ACTIVITY_NEW_TASK launches that store as a separate task.
			Uri uri = Uri.parse("market://details?id="+getPackageName());
		         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		         // If no installed app handles the market URI, startActivity throws and the tap
		         // does nothing.
		         try {
		             startActivity(intent);
		         } catch (ActivityNotFoundException e) {
		             // no app store available to handle the rating link
		         }
			break;
		case R.id.tvuseage:
			// As built above the URLs are non-empty, so this check only matters if the fields are
			// changed.
			if (!TextUtils.isEmpty(userurl)) {
				gouseage();
			}
			break;
		case R.id.tvprivacy:
			if (!TextUtils.isEmpty(privacyurl)) {
				goprivacy();
			}
			break;
		}
	}
	private void gouseage() {
		Bundle bundle = new Bundle();
		bundle.putString("url", userurl);
		bundle.putString("title", "使用条款");
		// goprivacy uses the same two keys, url and title, so both pages open in the same web view
		// screen and differ only in content.
		openActivity(WebViewActivity.class, bundle);
	}
	private void goprivacy() {
		Bundle bundle = new Bundle();
		bundle.putString("url", privacyurl);
		bundle.putString("title", "隐私声明");
		openActivity(WebViewActivity.class, bundle);
	}
	/**
	 * Builds the App Indexing view action for this page.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("AboutUs Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		// The view action is started right after the connect request; onStop ends it with a newly
		// built action that has the same name and URL.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Mirrors onStart in reverse: the view is ended before the client is disconnected.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
	@Override
	public void OnHttpTaskComplete(String result, String request) {
		super.OnHttpTaskComplete(result, request);
	}
}
