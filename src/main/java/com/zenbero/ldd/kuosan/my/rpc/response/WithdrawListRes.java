/*
 * Serializable reply bean holding one page of withdrawals and the total page count, with plain
 * accessors.
 */
package com.zenbero.ldd.kuosan.my.rpc.response;

import com.zenbero.ldd.kuosan.my.model.MerchantDrawing;

import java.io.Serializable;

/**
 * 提现列表: one page of withdrawals.
 */
public class WithdrawListRes implements Serializable {

    /**
     * Declared long here, whereas InviteMerchantListResponse uses an int for its page count.
     */
    private long TotalPages;
    private MerchantDrawing[] Items;

    public long getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(long totalPages) {
        TotalPages = totalPages;
    }

    public MerchantDrawing[] getItems() {
        return Items;
    }

    public void setItems(MerchantDrawing[] items) {
        Items = items;
    }
}
