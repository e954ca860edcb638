/*
 * Serializable response holding an AdInfo array and a long total count, read and written through
 * plain accessors. Both the template list presenter and the template update presenter receive it
 * as their result.
 */
package com.zenbero.ldd.kuosan.ad.model.res;

import com.zenbero.ldd.kuosan.ad.model.AdInfo;

import java.io.Serializable;

public class MerchantTempletListRes implements Serializable{

    private AdInfo[] MerchantTempletList;
    private long TotalCount;

    public AdInfo[] getMerchantTempletList() {
        return MerchantTempletList;
    }

    public void setMerchantTempletList(AdInfo[] merchantTempletList) {
        MerchantTempletList = merchantTempletList;
    }

    public long getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(long totalCount) {
        TotalCount = totalCount;
    }
}
