/*
 * Request body for the invite-detail call, carrying only the merchant id, which is sent as 0 if
 * never set.
 */
package com.zenbero.ldd.kuosan.my.rpc.req;

import com.quarevex.common.model.BaseReq;

public class InviteDetailsReq extends BaseReq {

    private long MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }
}
