/*
 * Request body for the merchant-details call, holding just the merchant id, which stays 0 unless
 * set.
 */
package com.zenbero.ldd.kuosan.my.rpc.req;

import com.quarevex.common.model.BaseReq;

public class MerchantDetailsReq extends BaseReq {

    private long MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }
}
