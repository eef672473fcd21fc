/*
 * Loads the web page whose address arrives in the Bundle "url" into the base class's WebView,
 * under the title 人工客服, and uses a plain MyWebViewClient.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;

import cn.sollevia.js.sulutong.common.BaseWebViewActivity;

/**
 * The human-agent chat page: a web page for the Bundle "url".
 */
public class ContactCustomerServiceActivity2 extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("人工客服");
        webView.setWebViewClient(new MyWebViewClient() {
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras, myurl keeps whatever value it already had when loadUrl runs.
        if (bundle != null)
            myurl = bundle.getString("url");
        loadUrl();
    }
}
