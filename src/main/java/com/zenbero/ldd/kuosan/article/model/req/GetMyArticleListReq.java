/*
 * Extends BaseListReq with one long MerchantId, which stays 0 until setMerchantId is called.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseListReq;

public class GetMyArticleListReq extends BaseListReq {

    /**
     * MerchantId : 2
     */

    private long MerchantId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }
}
