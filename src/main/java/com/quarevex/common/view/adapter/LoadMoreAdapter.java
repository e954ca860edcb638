/*
 * RecyclerView adapter that shows a spinner footer after the data while more pages remain, the
 * footer is enabled and the list is not empty. Subclasses create and bind the normal rows; the
 * adapter places the footer, and every state change or data change refreshes the whole list.
 */
package com.quarevex.common.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带"加载更多"底部行的RecyclerView适配器
 *
 * @param <T> 数据类型
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Normal rows all report type 0, so onCreateItemViewHolder gets 0 unless a subclass overrides
     * getItemViewType.
     */
    private static final int TYPE_FOOTER = -1;

    protected List<T> data = new ArrayList<>();

    /**
     * Set only through setState.
     */
    private boolean hasMore;

    private boolean footerEnabled;

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Changes only the footer switch; hasMore keeps its last value.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        notifyDataSetChanged();
    }

    /**
     * @param hasMore       是否还有下一页
     * @param footerEnabled 是否显示底部加载行
     */
    public void setState(boolean hasMore, boolean footerEnabled) {
        // Both flags change together and the whole list is redrawn once.
        this.hasMore = hasMore;
        this.footerEnabled = footerEnabled;
        notifyDataSetChanged();
    }

    public void addAll(T[] items) {
        if (items != null) {
            Collections.addAll(data, items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private boolean showFooter() {
        // With hasMore and the footer enabled, 20 items give a count of 21; an empty list shows no
        // footer, whatever the flags.
        return hasMore && footerEnabled && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position data.size() is only asked for when the footer row is counted.
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            // Full width and wrap height, with the ProgressBar centred inside.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItemViewHolder(holder, position);
        }
    }
}
