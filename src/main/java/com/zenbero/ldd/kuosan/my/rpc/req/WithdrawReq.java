/*
 * Request body for a withdrawal: bank account number, bank code, bank name, ActualName, merchant
 * id and amount. The accessors only store and return values, and no check on the amount or account
 * fields happens in this class.
 */
package com.zenbero.ldd.kuosan.my.rpc.req;

import com.quarevex.common.model.BaseReq;

public class WithdrawReq extends BaseReq {

    private String BankAccountNo;
    private String BankCode;
    private String BankName;
    private long MerchantId;
    /**
     * Held as a double, so an amount such as 0.1 is a binary approximation, sent as whatever
     * double the caller set.
     */
    private double Money;
    private String ActualName;

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public void setBankAccountNo(String BankAccountNo) {
        this.BankAccountNo = BankAccountNo;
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

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double Money) {
        this.Money = Money;
    }

    public String getActualName() {
        return ActualName;
    }

    public void setActualName(String ActualName) {
        this.ActualName = ActualName;
    }
}
