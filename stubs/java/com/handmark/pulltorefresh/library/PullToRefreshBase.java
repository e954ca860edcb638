// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): the base of the
// pull-to-refresh widgets, built on the support library's SwipeRefreshLayout around one scrollable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    /**
     * Which ends of the view start a refresh: the start (pull down) only, or the start and the end.
     */
    public enum Mode {
        /**
         * Only two of the library's modes; the library also has DISABLED, PULL_FROM_END and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;

    private Mode mode = Mode.PULL_FROM_START;

    private OnRefreshListener2<T> refreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Called by a subclass when the user has brought the end of its content into view.
     */
    protected void onReachedEnd() {
        if (mode == Mode.BOTH && refreshListener != null && !isRefreshing()) {
            setRefreshing(true);
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
