package com.quarevex.common.mvp2;

/**
 * 带消息提示的请求回调
 *
 * @param <T> 结果类型
 */
public interface ResponseCallback<T> extends RequestCallback<T> {

    /**
     * Extra hook for a plain text message, beside onResult and onFailure.
     */
    void onMessage(String msg);
}
