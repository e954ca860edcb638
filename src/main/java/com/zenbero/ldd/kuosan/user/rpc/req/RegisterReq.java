/*
 * Request bean extending BaseReq with three string fields for registration, each with a plain
 * getter and setter.
 */
package com.zenbero.ldd.kuosan.user.rpc.req;

import com.quarevex.common.model.BaseReq;

/**
 * Registration request: mobile number, SMS code and password.
 */
public class RegisterReq extends BaseReq {

    private String Mb;
    /**
     * The SMS code that was sent to the number held in Mb.
     */
    private String Code;
    /**
     * The password, sent as a plain string field.
     */
    private String Password;

    public String getMb() {
        return Mb;
    }

    public void setMb(String mb) {
        Mb = mb;
    }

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
}
