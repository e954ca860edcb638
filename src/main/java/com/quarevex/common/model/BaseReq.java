/*
 * Base request model carrying the Identity block that authenticates a request.
 */
package com.quarevex.common.model;

/**
 * 基础请求模型
 */
public class BaseReq {

    private Identity Identity; // 身份验证

    public Identity getIdentity() {
        return Identity;
    }

    public void setIdentity(Identity identity) {
        Identity = identity;
    }
}
