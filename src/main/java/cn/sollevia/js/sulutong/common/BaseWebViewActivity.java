/*
 * Activity base that hosts a WebView placed through setBaseContentLayout. It turns on JavaScript,
 * DOM storage, app cache, databases and geolocation, and exposes a bridge object to page scripts
 * under the name uroadhtml. loadUrl loads myurl, which must be set before it is called; when
 * offline the network-error overlay appears instead, and the overlay's refresh tap hides it and
 * loads again. Both bridge methods take a destination coordinate from the page, pair it with the
 * current location in GlobalData and open MultiRouteResultActivity. Back presses walk the WebView
 * history before leaving the activity.
 */
package cn.sollevia.js.sulutong.common;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.sollevia.js.sulutong.MultiRouteResultActivity;
import cn.sollevia.js.sulutong.R;

import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.PoiInfoMDL;

public class BaseWebViewActivity extends BaseActivity {
    private ViewGroup mRootView;
    protected WebView webView;
    protected String myurl;
    protected FrameLayout flBottom;

    /**
     * Abstract, so each subclass supplies its own client, and any reported load error shows the
     * no-data overlay. Both onReceivedError overloads are kept because Android calls the
     * WebResourceRequest one from API 23 and the int one on older versions.
     */
    protected abstract class MyWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            setPageLoadNodata();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            setPageLoadNodata();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // Android默认的处理方式
        }

    }

    /**
     * Methods exposed to page JavaScript through addJavascriptInterface; the WebView calls them on
     * its own background thread, not on the UI thread.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void belrero_APP(String longitude, String latitude, String data){
            if(CurrApplication.mlocation == null) {
                showShortToast("正在定位，请稍后");
                openLocation(null);
                return;
            }

            double tolat = Double.parseDouble(latitude);
            double tolong = Double.parseDouble(longitude);
            if (tolat > 0 && tolong > 0) {
                PoiInfoMDL startPoi = new PoiInfoMDL();
                startPoi.setLatitude(CurrApplication.mlocation.getLatitude());
                startPoi.setLongitude(CurrApplication.mlocation.getLongitude());
                GlobalData.startPoi=startPoi;

                PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                poiInfoMDL.setLatitude(tolat);
                poiInfoMDL.setLongitude(tolong);
                GlobalData.endPoi=poiInfoMDL;
                openActivity(MultiRouteResultActivity.class);
            }
        }

        @android.webkit.JavascriptInterface
        public void nav(String data, String longitude, String latitude){
            if(CurrApplication.mlocation == null) {
                showShortToast("正在定位，请稍后");
                openLocation(null);
                return;
            }

            double tolat = Double.parseDouble(latitude);
            double tolong = Double.parseDouble(longitude);
            if (tolat > 0 && tolong > 0) {
                PoiInfoMDL startPoi = new PoiInfoMDL();
                startPoi.setLatitude(CurrApplication.mlocation.getLatitude());
                startPoi.setLongitude(CurrApplication.mlocation.getLongitude());
                GlobalData.startPoi=startPoi;

                PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                poiInfoMDL.setLatitude(tolat);
                poiInfoMDL.setLongitude(tolong);
                GlobalData.endPoi=poiInfoMDL;
                openActivity(MultiRouteResultActivity.class);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView layout is inflated into the shell's content frame, so flBottom, root and
        // webview are found there after this call.
        setBaseContentLayout(R.layout.activity_basewebview);
        flBottom = (FrameLayout) findViewById(R.id.flBottom);
        mRootView = (ViewGroup) findViewById(R.id.root);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The app cache lives in the application cache directory and is capped below at
        // 1024*1024*8 = 8,388,608 bytes.
        String cacheDirPath =getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation permission data is kept in a private app directory named database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);
        // Page scripts reach the bridge as uroadhtml.nav(...) or uroadhtml.belrero_APP(...).
        webView.addJavascriptInterface(new JavascriptInterface(), "uroadhtml");
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
                // Grants every origin geolocation without asking the user; the final false means
                // the grant is not retained.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Mixed content mode only exists from Lollipop on; compatibility mode lets an HTTPS page
        // load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * Checks connectivity first; when offline it only shows the network-error overlay and leaves
     * the WebView untouched.
     */
    protected  void loadUrl(){
        if(!NetWorkUtil.checkNet(this)){
            setPageNetworkError();
        }else{
            webView.loadUrl(myurl);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after the super call, so the WebView must not be used again once this has run.
        webView.destroy();
    }

    @Override
    protected void onBaseRefresh(View view) {
        super.onBaseRefresh(view);
        // Hides the overlay before reloading, so a new error from the client can show it again.
        setPageEndLoading();
        loadUrl();
    }

    @Override
    protected void onBaseBack(View view) {
        super.onBaseBack(view);
        // Goes through Back and so through onBackPressed below, which steps back in the page
        // history first.
        Back();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages inside the WebView while it has history, and only leaves the
        // activity once none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void afterLocation(LocationMDL mlocation) {
        super.afterLocation(mlocation);
    }

}
