/*
 * Carries the merchant id, merchant name and invite code that
 * VerifyInviteCodePresenter.verifyInviteCode sends to verifyInviteCode; ActivateMerchantToolReq
 * carries the same three fields.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class VerifyInviteCodeReq extends BaseReq {
    private long MerchantId;
    private String MerchantName;
    /**
     * Sent as given; no trimming or null check happens in this class.
     */
    private String InviteCode;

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
}
