/*
 * Describes one top-up for MerchantWechatTopUpPresenter.topUp, namely which merchant, how much and
 * which top-up type; the reply comes back as a MerchantWechatTopUpRes.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class MerchantWechatTopUpReq extends BaseReq {
    private long MerchantId;
    private String MerchantName;
    /**
     * Requested amount as a double; nothing here rejects zero or negative values before the
     * request is sent.
     */
    private double Amount;
    private int TopUpTypeId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getTopUpTypeId() {
        return TopUpTypeId;
    }

    public void setTopUpTypeId(int topUpTypeId) {
        TopUpTypeId = topUpTypeId;
    }
}
