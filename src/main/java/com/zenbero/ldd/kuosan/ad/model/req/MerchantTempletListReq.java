/*
 * Request carrying only the merchant id, a long that is 0 when unset.
 */
package com.zenbero.ldd.kuosan.ad.model.req;

import com.quarevex.common.model.BaseReq;

public class MerchantTempletListReq extends BaseReq {
    private long  MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }
}
