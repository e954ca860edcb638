/*
 * Names one merchant by id; MerchantDetailPresenter.loadMerchantDetail passes it unchanged to the
 * merchant-details call.
 */
package com.zenbero.ldd.kuosan.user.model.req;

import com.quarevex.common.model.BaseReq;

public class GetMerchantDetailsReq extends BaseReq {
    private long MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }
}
