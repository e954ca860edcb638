/*
 * Holds one invitation record that links a parent merchant to a child merchant by id and name,
 * with an amount, a status code and two time strings, all through plain getters and setters. It
 * implements Serializable without declaring a serialVersionUID, so renaming or retyping a field
 * changes both its default serialized form and its computed version.
 */
package com.zenbero.ldd.kuosan.my.model;

import java.io.Serializable;

/**
 * 所推荐商家的数据
 */
public class Invite implements Serializable {

    private long ChildMerchantId;
    private String ChildMerchantName;
    /**
     * Both times are kept as strings exactly as set; nothing here parses or validates them.
     */
    private String InsertTime;
    private long MerchantInvitationId;
    private long ParentMerchantId;
    /**
     * Held as a whole long; no unit or currency is defined in this class.
     */
    private long Money;
    private String ParentMerchantName;
    private String PayTime;

    /**
     * A raw status code with no mapping of its values in this class.
     */
    private int StatusId;

    public long getChildMerchantId() {
        return ChildMerchantId;
    }

    public void setChildMerchantId(long ChildMerchantId) {
        this.ChildMerchantId = ChildMerchantId;
    }

    public String getChildMerchantName() {
        return ChildMerchantName;
    }

    public void setChildMerchantName(String ChildMerchantName) {
        this.ChildMerchantName = ChildMerchantName;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String InsertTime) {
        this.InsertTime = InsertTime;
    }

    public long getMerchantInvitationId() {
        return MerchantInvitationId;
    }

    public void setMerchantInvitationId(long MerchantInvitationId) {
        this.MerchantInvitationId = MerchantInvitationId;
    }

    public long getParentMerchantId() {
        return ParentMerchantId;
    }

    public void setParentMerchantId(long ParentMerchantId) {
        this.ParentMerchantId = ParentMerchantId;
    }

    public long getMoney() {
        return Money;
    }

    public void setMoney(long Money) {
        this.Money = Money;
    }

    public String getParentMerchantName() {
        return ParentMerchantName;
    }

    public void setParentMerchantName(String ParentMerchantName) {
        this.ParentMerchantName = ParentMerchantName;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int StatusId) {
        this.StatusId = StatusId;
    }
}
