package com.quarevex.common.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quarevex.common.R;

/**
 * 封装刷新方法，业务界面继承该类，实现onRefresh()方法
 * 内容布局中必须包含id为swipeRefreshLayout的SwipeRefreshLayout
 *
 */
public abstract class RefreshActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks if the layout is showing the refresh indicator.
     *
     * @return True if the refresh indicator is visible, otherwise false.
     */
    protected final boolean isRefreshing() {
        // refreshLayout is null until a content view is set, so these helpers only work after
        // that.
        return this.refreshLayout.isRefreshing();
    }


    /**
     * Shows or hides the refresh indicator.
     *
     * @param isRefreshing True to show the indicator, False to hide it.
     */
    protected final void setRefreshing(final boolean isRefreshing) {
        this.refreshLayout.setRefreshing(isRefreshing);
    }



    @Override
    public void setContentView(View view) {
        // The layout is bound here rather than in onCreate, so it is ready for code that runs
        // after super.onCreate. Layout ids passed to ToolBarActivity.setContentView(int) also
        // route here.
        super.setContentView(view);
        initRefreshLayout();
    }

    /**
     * Initializes swipe to refresh layout.
     */
    protected final void initRefreshLayout() {
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(R.color.qin);
    }

    /**
     * Disables the swipe to refresh for activity.
     * By default, this is enabled.
     */
    protected final void disableRefresh() {
        this.refreshLayout.setEnabled(false);
    }
}
