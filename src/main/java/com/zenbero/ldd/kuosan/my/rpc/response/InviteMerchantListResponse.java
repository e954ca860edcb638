/*
 * Serializable reply bean pairing three long money totals with one page of invites and the page
 * count, each field with a plain getter and setter.
 */
package com.zenbero.ldd.kuosan.my.rpc.response;

import com.zenbero.ldd.kuosan.my.model.Invite;

import java.io.Serializable;

/**
 * 我的邀请: money summary (whole yuan) and one page of invited merchants.
 */
public class InviteMerchantListResponse implements Serializable {

    /**
     * The balance, like the other two totals, is a long, so fractions of a yuan cannot be held.
     */
    private long AvailableBalance;
    private long AllPrizeMoney;
    private long AllWithdrawMoney;
    /**
     * The total number of pages; Items holds only the page that was asked for.
     */
    private int TotalPages;
    /**
     * The invited merchants on this page, as an array of the Invite model.
     */
    private Invite[] Items;

    public long getAvailableBalance() {
        return AvailableBalance;
    }

    public void setAvailableBalance(long availableBalance) {
        AvailableBalance = availableBalance;
    }

    public long getAllPrizeMoney() {
        return AllPrizeMoney;
    }

    public void setAllPrizeMoney(long allPrizeMoney) {
        AllPrizeMoney = allPrizeMoney;
    }

    public long getAllWithdrawMoney() {
        return AllWithdrawMoney;
    }

    public void setAllWithdrawMoney(long allWithdrawMoney) {
        AllWithdrawMoney = allWithdrawMoney;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }

    public Invite[] getItems() {
        return Items;
    }

    public void setItems(Invite[] items) {
        Items = items;
    }
}
