/*
 * Loads the page named by the starting intent's "url" extra into the WebView of
 * activity_banner_web_view, once, when the activity is created.
 */
package com.drarafen.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarafen.R;

/**
 * Shows the web page of the url extra.
 */
public class BannerWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web_view);
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
