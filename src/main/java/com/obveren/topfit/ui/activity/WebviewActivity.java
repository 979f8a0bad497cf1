/*
 * Takes title and url from the starting intent, shows the title in the base toolbar with a back
 * icon, and loads the url once in a WebView whose JavaScript stays at the WebView default, off.
 */
package com.obveren.topfit.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveren.topfit.R;

/**
 * Web page of a banner: the "title" extra as title, the "url" extra in a WebView.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getIntent().getStringExtra("title"));
        // getToolbar here serves only to set the icon; setToolbarTitle has already made the bar
        // visible.
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        webView = (WebView) findViewById(R.id.webview);
        // Links open inside this page rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
