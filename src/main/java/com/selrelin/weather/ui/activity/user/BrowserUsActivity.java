/*
 * Shows a page in a full-screen WebView built in code, taking the window title from the "name"
 * extra and the page address from the "URL" extra.
 */
package com.selrelin.weather.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 协议网页浏览页,标题取 "name",网址取 "URL"
 */
public class BrowserUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
