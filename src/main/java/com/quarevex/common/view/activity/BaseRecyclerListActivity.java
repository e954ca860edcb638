/*
 * Paged RecyclerView screen built on RefreshActivity's swipe layout. A swipe-down calls onRefresh
 * for page 1, scrolling to the end calls onLoadMore through a LoadMoreRecyclerScrollListener, and
 * both end in the subclass's loadData. refreshMode is 0 for the first load or a retry, 1 for
 * loading more and 2 for a refresh; it chooses between the swipe indicator, the adapter footer,
 * the empty view and a toast. The loading flag, set by showRefreshing and cleared by onDataLoaded
 * or showError, stops scroll events from starting a second page load. The adapter must be a
 * LoadMoreAdapter.
 */
package com.quarevex.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarevex.common.R;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.interf.LoadMoreRecyclerScrollListener;
import com.quarevex.common.view.adapter.LoadMoreAdapter;
import com.quarevex.common.view.component.EmptyView;
import com.quarevex.common.view.component.decoration.GridDividerDecoration;
import com.quarevex.common.view.component.decoration.ListDividerDecoration;

/**
 * Refresh，loadMore, infinite scroolling
 *
 */
public abstract class BaseRecyclerListActivity extends RefreshActivity  {

    private EmptyView emptyView;

    protected RecyclerView recyclerView;

    private LoadMoreRecyclerScrollListener scrollListener;

    private boolean loading;

    protected int refreshMode = 0;

    protected int maxPage = 0;

    protected int page = 1;

    protected int pageSize = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEmptyView();
        setupLoadMore();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // This runs inside super.onCreate, because ToolBarActivity routes both layout forms here,
        // so recyclerView and emptyView exist before initEmptyView and setupLoadMore use them.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    public void setupLoadMore(){
        scrollListener = new LoadMoreRecyclerScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // Loading more is skipped on the last page or while a load is in flight; the
                // listener's currentPage is ignored in favour of page.
                if (page != maxPage&&!loading){
                    ((LoadMoreAdapter)recyclerView.getAdapter()).setFooterEnabled(true);
                    loadNextPage();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void loadNextPage() {
        refreshMode = 1;
        if (page < maxPage) {
            page += 1;
        }
        loadData();
    }
    protected abstract void loadData();

    @Override
    public void onRefresh() {
        refreshMode = 2;
        page = 1;
        loadData();
    }

    public void showRefreshing() {
        loading = true;
        if (refreshMode == 0) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    public void hideRefreshing() {
        // When loading more, only the adapter footer is hidden; in modes 0 and 2 the swipe
        // indicator is turned off.
        if (refreshMode == 1){
            ((LoadMoreAdapter)recyclerView.getAdapter()).setFooterEnabled(false);
        }else
            refreshLayout.setRefreshing(false);
    }

    public void showError(String error) {
        loading = false;
        // A failed first load replaces the list with an error and a retry action, while a failed
        // refresh or load-more keeps the rows already shown and only shows a toast.
        if (refreshMode==0){
            emptyView.showEmptyWithAction(error);
        }else
           ToastUtils.showToast(context,error);
    }
    public void initEmptyView() {
        emptyView.setContentView(recyclerView);
        emptyView.setClickHandler(this, "tryAgain");
    }

    public void setAdapter(LoadMoreAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration dividerItemDecoration){
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public void useLinearLayout(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0));
    }

    public void useGridLayout(int spanCount){
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        recyclerView.addItemDecoration(new GridDividerDecoration(context));
    }

    public <T> void onDataLoaded(T[] newDataArr, LoadMoreAdapter adapter) {
        loading = false;
        emptyView.hide();
        // On the last page both adapter state flags are cleared; otherwise the scroll listener's
        // loading state is set and both flags are raised, so reaching the end can request another
        // page.
        if (page == maxPage) {
            ((LoadMoreAdapter)recyclerView.getAdapter()).setState(false,false);
        } else {
            scrollListener.setLoadingState(0,true);
            ((LoadMoreAdapter)recyclerView.getAdapter()).setState(true,true);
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

    /**
     * refreshMode is left unchanged here, so a retry reuses the mode of the load that failed; the
     * retry action is shown only for failures in mode 0.
     */
    public void tryAgain() {
        loadData();
    }

}
