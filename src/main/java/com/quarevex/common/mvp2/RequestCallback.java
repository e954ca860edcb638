/*
 * Callbacks a request reports to as it runs, plus the Context it needs.
 */
package com.quarevex.common.mvp2;

import android.content.Context;

/**
 * 请求回调
 *
 * @param <T> 结果类型
 */
public interface RequestCallback<T> {

    void onStart2();

    void onFinish();

    void onResult(T result);

    void onFailure(String msg);

    Context getContext();
}
