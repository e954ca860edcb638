/*
 * Holds the top-up order that the activateMerchantTool and merchantWechatTopUp callbacks are both
 * typed to receive. The class records ids, requested and actual amounts, a status and a trade
 * number. It implements Serializable, so a whole order can be written out or passed on as one
 * value.
 */
package com.zenbero.ldd.kuosan.pay.model.res;

import java.io.Serializable;

public class MerchantWechatTopUpRes implements Serializable {
    /**
     * Numeric order id; QueryMerchantTopUpStatusReq takes the same id as a String.
     */
    private long TopUpId;
    private long MerchantId;
    private String MerchantName;
    /**
     * Creation time kept as text exactly as received; this class does no date parsing.
     */
    private String InsertTime;
    private double Amount;
    /**
     * Kept separate from Amount, so the two values may differ; nothing here derives one from the
     * other.
     */
    private double ActualAmount;
    /**
     * Status as a raw int; no constants for its values are defined here.
     */
    private int StatusId;
    private String TradeNo;

    public long getTopUpId() {
        return TopUpId;
    }

    public void setTopUpId(long topUpId) {
        TopUpId = topUpId;
    }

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

    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getActualAmount() {
        return ActualAmount;
    }

    public void setActualAmount(double actualAmount) {
        ActualAmount = actualAmount;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }
}
