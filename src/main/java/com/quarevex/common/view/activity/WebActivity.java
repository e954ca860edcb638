/*
 * Shows a web page in an LddWebView, using the title and url from the intent extras. Back goes
 * through the page history before it closes the screen, and the web view is destroyed before the
 * Activity.
 */
package com.quarevex.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.quarevex.common.R;
import com.quarevex.common.view.component.LddWebView;

/**
 * 应用内网页：extras "title" 标题，"url" 链接
 */
public class WebActivity extends ToolBarActivity {

    private LddWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_web;
    }

    @Override
    public void findView() {
        webView = (LddWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // webView must already be set by findView, since loadUrl is called on it without a check.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // With no extras the page stays blank and the default title is kept.
            return;
        }
        String title = extras.getString("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = extras.getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first; only when none is left does it close the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before super.onDestroy tears down the Activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
