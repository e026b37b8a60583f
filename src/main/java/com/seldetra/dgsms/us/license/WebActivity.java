/*
 * A single WebView built in code makes up the whole screen, with no layout file; it loads the url
 * extra in onCreate.
 */
package com.seldetra.dgsms.us.license;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra (the registration pages) in a WebView.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // links open in this WebView, not in a browser
        webView.setWebViewClient(new WebViewClient());
        // A recreated activity loads the url again, since onCreate runs anew.
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }
}
