/*
 * Adds paged pull-to-refresh list handling on top of BaseFragment, finding the list and an
 * optional empty view by fixed ids once the base layout is inflated. Subclasses fill loadData
 * using currentPage and pageSize. loadType records whether a request was a first load, a pull-down
 * refresh or a load-more. The result methods onStart2, setListData, onFinish, onFailure and
 * onMessage use it to decide whether data replaces or appends, and how errors are shown.
 * totalPages stays 0 unless a subclass sets it, and at 0 a pull-up never requests another page.
 */
package com.quarevex.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.R;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.adapter.CommonAdapter;
import com.quarevex.common.view.component.EmptyView;

/**
 * 带下拉刷新、上拉加载更多的列表fragment（列表R.id.lvList，空视图R.id.emptyView）
 */
public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /** 首次加载 */
    public static final int LOAD_INIT = 0;
    /** 加载更多 */
    public static final int LOAD_MORE = 1;
    /** 下拉刷新 */
    public static final int LOAD_REFRESH = 2;

    protected PullToRefreshListView listView;

    protected EmptyView emptyView;

    /**
     * Page numbers start at 1. The value is reset to 1 on refresh and retry, raised before a
     * load-more request, and lowered again if that request fails.
     */
    protected int currentPage = 1;

    protected int pageSize = 10;

    protected long totalPages = 0;

    protected int loadType = LOAD_INIT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        listView = (PullToRefreshListView) root.findViewById(R.id.lvList);
        emptyView = (EmptyView) root.findViewById(R.id.emptyView);
        if (emptyView != null) {
            emptyView.setContentView(listView);
            emptyView.setClickHandler(this, "tryAgain");
        }
        return root;
    }

    /**
     * 设置监听，子类覆写时需调用super
     */
    public void setListeners() {
        // Registers this fragment for both pull directions. onCreateView does not set this
        // listener, so a subclass must call setListeners.
        listView.setOnRefreshListener(this);
    }

    /**
     * 按currentPage、pageSize加载数据
     */
    protected void loadData() {

    }

    /**
     * 下拉刷新：从第一页重新加载
     */
    protected void onPullRefresh() {
        loadType = LOAD_REFRESH;
        currentPage = 1;
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onPullRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: with currentPage 3 and totalPages 3 there is no request and only the spinner
        // stops. With totalPages 5 the page moves to 4 and loads.
        if (currentPage < totalPages) {
            loadType = LOAD_MORE;
            currentPage += 1;
            loadData();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * 显示一页数据：加载更多时追加，否则替换
     */
    public <T> void setListData(T[] data, CommonAdapter<T> adapter) {
        if (emptyView != null) {
            emptyView.hide();
        }
        // On the last page pull-up is turned off (start-only mode). Otherwise both directions are
        // enabled, e.g. page 2 of 5 gives BOTH.
        if (currentPage >= totalPages) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // A first load or a refresh replaces the rows; only load-more appends.
        if (loadType != LOAD_MORE) {
            adapter.clear();
        }
        // An empty load-more page leaves the existing rows untouched. Only an empty first load or
        // refresh shows the empty view.
        if (!ListUtils.isEmpty(data)) {
            adapter.addAll(data);
        } else if (loadType != LOAD_MORE && emptyView != null) {
            emptyView.showEmpty();
        }
    }

    public void onStart2() {
        // Shows the loading state only for a first load that has no real rows yet, so a refresh
        // keeps the list on screen.
        if (loadType == LOAD_INIT && emptyView != null && adapterIsEmpty()) {
            emptyView.showLoading();
        }
    }

    public void onFinish() {
        listView.onRefreshComplete();
    }

    public void onFailure(String msg) {
        listView.onRefreshComplete();
        if (loadType == LOAD_MORE) {
            // Undoes the page increment from onPullUpToRefresh, so the next pull-up asks for the
            // same page again.
            currentPage -= 1;
        }
        // With nothing on screen, the error goes into the empty view together with its action.
        // Otherwise a toast is shown and the current rows stay.
        if (loadType == LOAD_INIT && emptyView != null && adapterIsEmpty()) {
            emptyView.showEmptyWithAction(msg);
        } else if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * 业务提示（返回码"001"），按失败显示
     */
    public void onMessage(String msg) {
        onFailure(msg);
    }

    /**
     * 空视图的按钮：重新加载第一页
     */
    public void tryAgain() {
        loadType = LOAD_INIT;
        currentPage = 1;
        loadData();
    }

    private boolean adapterIsEmpty() {
        // A ListView counts header views as adapter items, so the list is treated as empty while
        // the count is no more than the number of headers.
        return listView.getRefreshableView().getAdapter() == null
                || listView.getRefreshableView().getAdapter().getCount() <= listView.getRefreshableView().getHeaderViewsCount();
    }
}
