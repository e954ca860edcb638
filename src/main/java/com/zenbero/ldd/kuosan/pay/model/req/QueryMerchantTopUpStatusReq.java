/*
 * Identifies a merchant and one top-up for QueryMerchantTopUpStatusPresenter.queryTopUpStatus to
 * look up.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class QueryMerchantTopUpStatusReq extends BaseReq {
    private long MerchantId;
    /**
     * Held as text, while MerchantWechatTopUpRes carries TopUpId as a long.
     */
    private String TopUpId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getTopUpId() {
        return TopUpId;
    }

    public void setTopUpId(String topUpId) {
        TopUpId = topUpId;
    }
}
