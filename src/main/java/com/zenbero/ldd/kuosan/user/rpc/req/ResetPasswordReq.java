/*
 * Request bean extending BaseReq with three string fields for a password reset, each with a plain
 * getter and setter.
 */
package com.zenbero.ldd.kuosan.user.rpc.req;

import com.quarevex.common.model.BaseReq;

/**
 * Password reset request: SMS code, new password and mobile number.
 */
public class ResetPasswordReq extends BaseReq {

    /**
     * The SMS code sent to the number in Mb.
     */
    private String Code;
    /**
     * The new password, stored as a plain string.
     */
    private String Password;
    private String Mb;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMb() {
        return Mb;
    }

    public void setMb(String mb) {
        Mb = mb;
    }
}
