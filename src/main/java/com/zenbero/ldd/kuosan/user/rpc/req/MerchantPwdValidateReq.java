package com.zenbero.ldd.kuosan.user.rpc.req;

import com.quarevex.common.model.BaseReq;

/**
 * Asks for an SMS code to be sent to the mobile number for a password reset.
 */
public class MerchantPwdValidateReq extends BaseReq {

    /**
     * Same single field as GetCheckCodeReq; the two differ only in type.
     */
    private String Mb;

    public String getMb() {
        return Mb;
    }

    public void setMb(String mb) {
        Mb = mb;
    }
}
