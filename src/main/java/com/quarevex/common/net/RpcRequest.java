/*
 * Plain holder for one call's base URL, method path and parameter object; RpcService fills it, and
 * JsonPostRequest reads it to build the target URL and the encrypted body.
 */
package com.quarevex.common.net;

/**
 * 请求体封装
 *
 */
public class RpcRequest {
    private String url;
    private String methodName;
    private Object params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
