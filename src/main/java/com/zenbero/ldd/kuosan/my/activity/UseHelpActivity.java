/*
 * Shows a help page bundled in the app's assets in a WebView, titled by the caller's "title"
 * extra. The WebView follows the activity's resume, pause and destroy, and tapping the refresh
 * layout reloads it.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

public class UseHelpActivity extends ToolBarActivity implements View.OnClickListener {

    private LinearLayout refreshLayout;

    private WebView webView;

    private String helpTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help;
    }

    @Override
    public void findView() {
        webView = (WebView) findViewById(R.id.webView);
        refreshLayout = (LinearLayout) findViewById(R.id.llRefresh);
    }

    @Override
    public void initData() {
        setTitle("使用教程");

        Bundle bundle = getIntent().getExtras();
        // With no extras the default title stays and no page is loaded; the asset is read only
        // when a bundle is present.
        if (bundle != null) {
            helpTitle = bundle.getString("title");
            setTitle(helpTitle);

            String html = FileUtils.readAssetText(context, "use_help.html");

            if (webView == null) {
                finish();
            }

            // loadData takes the HTML string itself, not a URL, declared as UTF-8 text/html.
            webView.loadData(html, "text/html", "utf-8");
        }

        bindListeners();
    }

    public void bindListeners() {
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llRefresh:
                webView.reload();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarding onResume and onPause lets the WebView resume and pause its own work along
        // with the screen.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
