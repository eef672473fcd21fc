/*
 * Shows one notice page in a WebView, chosen by the messageid extra of the launching Intent, which
 * is appended to the messageShow URL. The WebView client shows a spinner dialog while a page loads
 * and dismisses it when loading finishes. It swaps in a bundled error page on failure and keeps
 * the view from following links.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;

/**
 * 系统通知
 */
public class NewsInfoActivity extends BaseActivity {
	private WebView wenview;
	private ProgressDialog progressDialog;

	/**
	 * Built once, when the class is loaded, from the application's base URL constant.
	 */
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/sulutong/messageShow";

	@Override
	protected int getContextLayout() {
		return R.layout.newsinfo;
	}

	@Override
	protected void initView() {
		wenview = (WebView) findViewById(R.id.newsinfo_webview);
		goneRightButton();
        setTitle("公告信息");
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// If the extra is absent, getStringExtra returns null and string concatenation makes the
		// URL end in messageid=null.
		String messageid = this.getIntent().getStringExtra("messageid");
		initNewsWebData(messageid);
	}

	@SuppressLint("JavascriptInterface")
	private void initNewsWebData(String messageid) {
		wenview.getSettings().setJavaScriptEnabled(true);
		wenview.setInitialScale(100);
		wenview.getSettings().setSupportZoom(true);
		wenview.getSettings().setBuiltInZoomControls(true);
		wenview.setBackgroundColor(0); // 或者android.graphics.Color.TRANSPARENT

		// LOAD_NO_CACHE makes each opening fetch the notice from the network rather than from a
		// cached copy.
		wenview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);

		wenview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the dialog created in onPageStarted for this load.
				progressDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new dialog is made on every page start. Any earlier one is dismissed first.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				startProcessDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/www/error.html");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		wenview.loadUrl(REQUEST_URL + "?messageid=" + messageid);
	}
	
	/**
	 * The dialog is cancelable, so back can close the spinner, and show() is wrapped so an
	 * exception from it does not escape the page-start callback.
	 */
	private void startProcessDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {

		}
	}
}
