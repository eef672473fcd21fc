/*
 * Changes only the WebSettings of the given view. It turns on JavaScript and DOM storage, sets
 * UTF-8 as the fallback text encoding, uses the page's viewport width zoomed out to fit, and keeps
 * the default cache mode.
 */
package cn.sollevia.js.sulutong.utils;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 设置
 */
public class WebViewUtils {

    /**
     * 打开 JS、DOM 存储，按页面宽度自适应；不改动已设置的 WebViewClient
     */
    public static void setWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
