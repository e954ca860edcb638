package com.zenbero.ldd.kuosan.user.rpc.req;

import com.quarevex.common.model.BaseReq;

/**
 * Login request: account name and password; no identity is set on it.
 */
public class LoginReq extends BaseReq {

    private String UserName;
    /**
     * Stored as given; nothing in this class trims, hashes or checks it.
     */
    private String Password;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
