package com.zenbero.ldd.kuosan.user.rpc.req;

import com.quarevex.common.model.BaseReq;

/**
 * Asks for an SMS code to be sent to the mobile number for registration.
 */
public class GetCheckCodeReq extends BaseReq {

    /**
     * The mobile number is the only field this request adds to BaseReq.
     */
    private String Mb;

    public String getMb() {
        return Mb;
    }

    public void setMb(String mb) {
        Mb = mb;
    }
}
