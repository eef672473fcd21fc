/*
 * Hosts an Alipay H5 payment page in a WebView built in code, reading the page address from the
 * "url" intent extra. Every navigation passes through MyWebViewClient. It asks the SDK's PayTask
 * to intercept http payment URLs and reports the result to AliPayUtil's static callback. It also
 * closes the activity on certain non-http result URLs. The back key steps through WebView history
 * before finishing, and onDestroy releases the WebView.
 */
package com.belrero.sharelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

public class H5PayDemoActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        Bundle extras;
        // Missing or unreadable extras end the activity before any view is built.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (extras == null) {
            finish();
            return;
        }
        String req_h5_url;
        try {
            req_h5_url = extras.getString("url");
        } catch (Exception e) {

            finish();
            return;
        }
        // Unlike the checks above, this branch does not return; the activity closes only when the
        // dialog's button is pressed.
        if (TextUtils.isEmpty(req_h5_url)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("必须配置需要打开的url 站点，请在PayDemoActivity类的h5Pay中配置")
                                         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 finish();
                                             }
                                         }).show();
        }
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout mViewParent = new LinearLayout(getApplicationContext());
        LayoutParams vlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mViewParent.setOrientation(LinearLayout.VERTICAL);
        setContentView(mViewParent, vlp);

        mWebView = new WebView(getApplicationContext());
        // Weight 1 makes the WebView take the full remaining height of the vertical parent.
        vlp.weight = 1;
        mWebView.setVisibility(View.VISIBLE);
        mViewParent.addView(mWebView, vlp);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setRenderPriority(RenderPriority.HIGH);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // The minimum font size is raised by 8, so a minimum of 8 becomes 16.
        int fontSize = webSetting.getMinimumFontSize();
        fontSize += 8;
        webSetting.setMinimumFontSize(fontSize);
        webSetting.setAllowFileAccess(false);
        webSetting.setTextSize(TextSize.NORMAL);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(req_h5_url);

    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second call from touching a released WebView, and any
        // Throwable from destroy is swallowed.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable e) {
            }
            mWebView = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never loads a URL on its own. Each navigation is
         * handed to the SDK, loaded by hand with loadUrl, or dropped.
         */
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // A new PayTask bound to this activity is created for each navigation.
            final PayTask task = new PayTask(H5PayDemoActivity.this);

            if (url.startsWith("http") || url.startsWith("https")) {

                /**
                 * 推荐采用的新的二合一接口(payInterceptorWithUrl),只需调用一次
                 */
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();

                        // With 9000, the page is left only when a return URL exists, but onSuccess
                        // fires either way. Any other code always goes back, finishes, and calls
                        // onFail with an empty message.
                        if (result.getResultCode().equals("9000")) {
                            if (!TextUtils.isEmpty(url)) {
                                H5PayDemoActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        view.goBack();
                                        H5PayDemoActivity.this.finish();
                                    }
                                });
                            }
                            if(AliPayUtil.callback != null)
                            {
                                AliPayUtil.callback.onSuccess("", "");
                            }
                        } else {
                            H5PayDemoActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    view.goBack();
                                    H5PayDemoActivity.this.finish();
                                }
                            });
                            if(AliPayUtil.callback != null)
                            {
                                AliPayUtil.callback.onFail("");
                            }
                        }
                    }
                });

                // URLs the SDK does not claim are loaded in the WebView as normal.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            }  else { // 增加对非 http/https 请求的支持
                // Among non-http URLs, any containing "result" is handled here. One containing
                // result=success calls onSuccess; any other result value notifies nobody.
                if (url.contains("result")) // 拦截
                {
                    if (url.contains("result=success")) 
                    {
                        if(AliPayUtil.callback != null)
                        {
                            AliPayUtil.callback.onSuccess("", "");
                        }
                    }
                    // The activity closes when the SDK finds no order info in the URL. Otherwise
                    // it stays open and nothing new is loaded.
                    String callStr = task.fetchOrderInfoFromH5PayUrl(url);
                    if (TextUtils.isEmpty(callStr)) {
                        finish();
                    }
                } else if (url.contains("/ETCServer/myorder")) {
                    finish();
                } else {
                    // Any other non-http URL is passed to loadUrl.
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }
}
