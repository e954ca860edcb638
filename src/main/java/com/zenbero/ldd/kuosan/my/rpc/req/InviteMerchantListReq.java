/*
 * Paged request for the invite-merchant list: a merchant id plus page number and page size, all
 * primitives with plain getters and setters that default to 0 when not set.
 */
package com.zenbero.ldd.kuosan.my.rpc.req;

import com.quarevex.common.model.BaseReq;

public class InviteMerchantListReq extends BaseReq {

    private long MerchantId;
    private int CurrentPage;
    /**
     * The presenter passes these values through untouched, so any range limits belong to the
     * caller.
     */
    private int PageSize;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }
}
