/*
 * Names the merchant for NeedRechargePresenter.checkNeedRecharge to send to the isNeedRecharge
 * service.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class IsNeedRechargeReq extends BaseReq {
    private long MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }
}
