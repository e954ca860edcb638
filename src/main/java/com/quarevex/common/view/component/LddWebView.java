/*
 * A WebView set up for in-app pages: it enables JavaScript and DOM storage and fits pages to the
 * width without zoom. It draws a thin horizontal ProgressBar as its own child, fed by
 * ProgressClient. PageClient keeps http and https navigation inside the view and hands phone, SMS,
 * mail and map links to other apps. Pages can call setHeightFromScript through the JavaScript
 * object named App to resize the view. A destroyed flag, set by destroy(), stops later loadUrl
 * calls and the detach callback from reaching the superclass.
 */
package com.quarevex.common.view.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LddWebView extends WebView {
    private ProgressBar progressBar;
    private boolean destroyed = false;
    private String title;

    public LddWebView(Context context) {
        super(context);
        initWebView();
    }

    public LddWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params put the bar at (0, 0), full width and 3 pixels high;
        // onScrollChanged moves it with the scroll offset so it stays at the top of the visible
        // area.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);
        // Below API 19, images are held back while the page loads and turned on in
        // PageClient.onPageFinished.
        if (Build.VERSION.SDK_INT >= 19) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Registered only from API 17, where only methods marked @JavascriptInterface, here
            // setHeightFromScript, are reachable from the page as App.
            addJavascriptInterface(LddWebView.this, "App");
        }

        setWebChromeClient(new ProgressClient());
        setWebViewClient(new PageClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar still holds the AbsoluteLayout params set in initWebView, so this cast holds.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void loadUrl(String url) {
        if (!destroyed) super.loadUrl(url);
    }

    @Override
    public String getTitle() {
        // Returns the last title reported to ProgressClient, null before any arrives, rather than
        // the superclass value.
        return title;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!destroyed)
            super.onDetachedFromWindow();
    }

    @JavascriptInterface
    public void setHeightFromScript(final float height) {
        // Script bridge calls arrive off the UI thread, so the layout change is posted to it.
        post(new Runnable() {
            @Override
            public void run() {
                // Height comes in CSS pixels and is converted with the screen density, and width
                // is the full screen width. Example: 500 at density 2.0 gives 1000 pixels. Any
                // existing layout params are replaced with LinearLayout ones.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density));
                setLayoutParams(linearParams);
            }
        });
    }

    @Override
    public void destroy() {
        // Set before super.destroy(), so loadUrl and onDetachedFromWindow already see it during
        // and after teardown.
        destroyed = true;
        super.destroy();
    }

    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load web links itself.
            if (url.startsWith("http:") ||
                    url.startsWith("https:")) {
                return false;
            }

            if (url.startsWith("tel:") ||
                    url.startsWith("sms:") ||
                    url.startsWith("mailto:") ||
                    url.startsWith("geo:0,0?q=") ||
                    url.startsWith("maps:")) {
                // Listed schemes go to whatever activity handles ACTION_VIEW for the URI; if none
                // exists, the exception is swallowed and the default handling below runs.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ignored) {
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Completes the image loading deferred in initWebView; on API 19 and above the setting
            // is already true.
            if (!getSettings().getLoadsImagesAutomatically())
                getSettings().setLoadsImagesAutomatically(true);

            super.onPageFinished(webView, url);
        }
    }

    public class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so each new load brings it
            // back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onReceivedTitle(WebView view, java.lang.String title) {
            super.onReceivedTitle(view, title);
            LddWebView.this.title = title;
        }
    }
}
