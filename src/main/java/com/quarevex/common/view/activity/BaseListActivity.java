/*
 * Drives a paged pull-to-refresh list: pulling down reloads page 1, pulling up advances page, and
 * both call the subclass's loadData, whose results come back through onDataLoaded. refreshMode
 * records why data is loading: 0 for the first load or a retry, 1 for loading more, 2 for a
 * pull-down refresh. It decides whether the empty view or the list's refresh indicator is used,
 * and whether new items replace or extend the adapter. The layout must contain emptyView and
 * lvList, which setContentView looks up during super.onCreate, before they are wired here.
 */
package com.quarevex.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.R;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.component.EmptyView;

/**
 * Refresh，loadMore, infinite scroolling
 *
 */
public abstract class BaseListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener2 {

    protected EmptyView emptyView;

    protected PullToRefreshListView listView;

    protected int refreshMode = 0;

    protected int maxPage = 0;

    protected int page = 1;

    protected int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEmptyView();
        setupRefresh();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        listView = (PullToRefreshListView) findViewById(R.id.lvList);
    }

    protected abstract void loadData();

    public void setupRefresh() {
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshMode = 2;
        page = 1;
        loadData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshMode = 1;
        // page stops at maxPage, so a pull-up on the last page reloads that page; for example,
        // with page 3 and maxPage 3, loadData sees page 3 again.
        if (page < maxPage) {
            page += 1;
        }
        loadData();
    }
    public void showEmptyView() {
        if (refreshMode == 0) {
            emptyView.post(new Runnable() {
                @Override
                public void run() {
                    emptyView.showLoading();
                }
            });
        }
    }
    public void hideLoading() {
        if (refreshMode == 0) {
            emptyView.showEmpty();
        } else {
            listView.onRefreshComplete();
        }
        LogUtils.info("showLoading");
    }
    public void showError(String error) {
        emptyView.showEmptyWithAction(error);
    }

    public void initEmptyView() {
        emptyView.setContentView(listView);
        emptyView.setClickHandler(this, "tryAgain");
    }
    /**
     * Pull-up is turned off once page equals maxPage. An empty result shows the empty view except
     * when loading more, where the earlier rows stay; when loading more, rows are appended,
     * otherwise the adapter is cleared first.
     */
    public <T> void onDataLoaded(T[] newDataArr, CommonAdapter adapter) {
        emptyView.hide();
        if (page == maxPage) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (ListUtils.isEmpty(newDataArr)) {
            if (refreshMode != 1) {
                emptyView.showEmpty();
            }
        } else {
            if (refreshMode == 1) {
                adapter.addAll(newDataArr);
            } else {
                adapter.clear();
                adapter.addAll(newDataArr);
            }
        }
    }

    public void tryAgain() {
        refreshMode = 0;
        loadData();
    }

}
