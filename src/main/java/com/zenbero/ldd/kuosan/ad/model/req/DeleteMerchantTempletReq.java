/*
 * Request naming one template to delete by its id, together with the owning merchant id; both are
 * longs that are 0 when unset.
 */
package com.zenbero.ldd.kuosan.ad.model.req;

import com.quarevex.common.model.BaseReq;

public class DeleteMerchantTempletReq extends BaseReq {
    private long MerchantId;
    private long MerchantTempletId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }
}
