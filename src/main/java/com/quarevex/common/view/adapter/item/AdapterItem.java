package com.quarevex.common.view.adapter.item;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 列表中单个Item的接口
 *
 * @param <T> 该Item所绑定的数据类型
 */
public interface AdapterItem<T> {

    /**
     * 该Item要加载的布局文件的id
     *
     * @return 布局文件的id
     */
    @LayoutRes int getLayoutId();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 绑定数据
     *
     * @param context  上下文
     * @param object   该Item所绑定的数据
     * @param position 该Item所在的位置
     */
    void bindData(Context context,T object, int position);

    /**
     * 绑定视图
     *
     * @param root 根布局
     */
    void bindView(View root);
}
