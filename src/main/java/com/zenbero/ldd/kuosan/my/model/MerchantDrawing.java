/*
 * Carries one withdrawal record: the merchant, the amount, the receiving bank account and holder
 * name, processing times and messages, a source type and id, a status code and a trade number. It
 * is a plain Serializable bean of getters and setters with no validation, so every String field
 * stays null until it is set. With no declared serialVersionUID, any change to the fields changes
 * its computed serialization version.
 */
package com.zenbero.ldd.kuosan.my.model;

import java.io.Serializable;

/**
 * 提现数据
 */
public class MerchantDrawing implements Serializable {

    private String ActualName;
    /**
     * Held as a whole long; the unit is not defined in this class.
     */
    private long Amount;
    private String BankAccountNo;
    private String BankCode;
    private String BankName;
    /**
     * HandleTime and InsertTime are plain strings, stored and returned unparsed.
     */
    private String HandleTime;
    private String InsertTime;
    private long MerchantDrawingId;
    private long MerchantId;
    private String MerchantName;
    private String Remark;
    private String ReturnMsg;
    /**
     * SourceType and SourceId are set independently, and nothing here keeps them consistent with
     * each other.
     */
    private long SourceId;
    private String SourceType;
    /**
     * A raw numeric status with no mapping of its values in this class.
     */
    private int StatusId;
    private String TradeNo;

    public long getMerchantDrawingId() {
        return MerchantDrawingId;
    }

    public void setMerchantDrawingId(long MerchantDrawingId) {
        this.MerchantDrawingId = MerchantDrawingId;
    }

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String MerchantName) {
        this.MerchantName = MerchantName;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String InsertTime) {
        this.InsertTime = InsertTime;
    }

    public long getAmount() {
        return Amount;
    }

    public void setAmount(long Amount) {
        this.Amount = Amount;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String BankCode) {
        this.BankCode = BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public void setBankAccountNo(String BankAccountNo) {
        this.BankAccountNo = BankAccountNo;
    }

    public String getActualName() {
        return ActualName;
    }

    public void setActualName(String ActualName) {
        this.ActualName = ActualName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String SourceType) {
        this.SourceType = SourceType;
    }

    public long getSourceId() {
        return SourceId;
    }

    public void setSourceId(long SourceId) {
        this.SourceId = SourceId;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int StatusId) {
        this.StatusId = StatusId;
    }

    public String getHandleTime() {
        return HandleTime;
    }

    public void setHandleTime(String HandleTime) {
        this.HandleTime = HandleTime;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String ReturnMsg) {
        this.ReturnMsg = ReturnMsg;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }
}
