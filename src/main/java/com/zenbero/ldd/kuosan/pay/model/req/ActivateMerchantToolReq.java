/*
 * Holds the merchant id, merchant name, invite code and top-up type that
 * ActivateMerchantToolPresenter.activate sends to activateMerchantTool, whose callback is typed
 * for a MerchantWechatTopUpRes order.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class ActivateMerchantToolReq extends BaseReq {
    private long MerchantId;
    private String MerchantName;
    private String InviteCode;
    /**
     * Top-up type as a plain int, the same kind of field MerchantWechatTopUpReq carries; no range
     * is checked here.
     */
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

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public int getTopUpTypeId() {
        return TopUpTypeId;
    }

    public void setTopUpTypeId(int topUpTypeId) {
        TopUpTypeId = topUpTypeId;
    }
}
