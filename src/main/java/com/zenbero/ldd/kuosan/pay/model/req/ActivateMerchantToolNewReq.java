/*
 * Carries the merchant id, merchant name and activation code for
 * ActivateMerchantToolNewPresenter.activate, which passes the object unchanged to the
 * activateMerchantToolNew service call.
 */
package com.zenbero.ldd.kuosan.pay.model.req;

import com.quarevex.common.model.BaseReq;

public class ActivateMerchantToolNewReq extends BaseReq {
    private long MerchantId;
    private String MerchantName;
    /**
     * Activation code supplied by the caller; nothing in this class checks it for null or empty.
     */
    private String ActiveCode;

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

    public String getActiveCode() {
        return ActiveCode;
    }

    public void setActiveCode(String activeCode) {
        ActiveCode = activeCode;
    }
}
