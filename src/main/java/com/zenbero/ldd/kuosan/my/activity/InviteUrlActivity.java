/*
 * Shows a fixed promotion web page in a WebView under the toolbar title. The page is loaded once
 * in initData, and tapping the refresh layout reloads it.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 推广链接（里面是一个网页）
 */
public class InviteUrlActivity extends ToolBarActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_url;
    }

    @Override
    public void findView() {
        webView = (WebView) findViewById(R.id.webView);
        refreshLayout = (LinearLayout) findViewById(R.id.llRefresh);
    }

    @Override
    public void initData() {
        setTitle("推广活动");
        // The address is fixed in this call, and no bundle extras are read.
        webView.loadUrl("http://zs.promo.example/mt/invitation/index.html");
        bindListeners();
    }

    public void bindListeners() {
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRefresh:
                // Loads the WebView's current page again.
                webView.reload();
                break;
        }
    }
}
