/*
 * Sets the title, gives the inherited webView a new MyWebViewClient, then stores the "url" intent
 * extra in myurl before calling loadUrl.
 */
package cn.sollevia.js.sulutong.ui.activity;

import android.os.Bundle;

import cn.sollevia.js.sulutong.common.BaseWebViewActivity;

/**
 * Plain web page for the "url" extra; links load in place and back walks the page history.
 */
public class MyWebActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详情");
        webView.setWebViewClient(new MyWebViewClient() {
        });
        myurl = getIntent().getStringExtra("url");
        loadUrl();
    }
}
