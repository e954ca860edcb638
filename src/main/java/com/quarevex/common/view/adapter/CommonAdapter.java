/*
 * ListView adapter over an internal list. When a row view is new, an AdapterItem is made for it,
 * initialised, given its inflated layout and stored as the view's tag. A recycled view reuses the
 * tagged item and only rebinds data, and each change to the list calls notifyDataSetChanged.
 */
package com.quarevex.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarevex.common.view.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 通用列表适配器，每行由一个AdapterItem负责布局与数据绑定
 *
 * @param <T> 数据类型
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> data = new ArrayList<>();

    public CommonAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建行视图
     *
     * @param type getItemType()返回的类型
     */
    @NonNull
    public abstract AdapterItem<T> createItem(Object type);

    /**
     * 行的类型，传给createItem
     */
    public Object getItemType(int position) {
        // Each row reports type 0 unless overridden; the type is read only when a new row view is
        // made.
        return 0;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows are added or removed before it.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = createItem(getItemType(position));
            // init runs before getLayoutId and bindView, and setTag stores the item so recycled
            // views can find it again.
            item.init(context);
            convertView = LayoutInflater.from(context).inflate(item.getLayoutId(), parent, false);
            item.bindView(convertView);
            convertView.setTag(item);
        } else {
            // Relies on the tag set in the branch above; the cast is unchecked.
            item = (AdapterItem<T>) convertView.getTag();
        }
        // Data is bound for both new and recycled views, so bindData must set every field it
        // shows.
        item.bindData(context, getItem(position), position);
        return convertView;
    }

    public void addAll(T[] items) {
        if (items != null) {
            Collections.addAll(data, items);
            // Refreshes only when the array is not null; an empty array still triggers a refresh.
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        // Removes the first element equal to item and refreshes only when one was found.
        if (data.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
