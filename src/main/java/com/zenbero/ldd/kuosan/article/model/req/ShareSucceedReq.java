/*
 * Extends BaseReq with two long ids, the merchant-article id and the merchant id, both 0 until
 * set; it has the same fields as DeleteMerchantArticleReq but is a separate type.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class ShareSucceedReq extends BaseReq {

    /**
     * MerchantArticleId : 2
     * MerchantId : 2
     */

    private long MerchantArticleId;
    private long MerchantId;

    public long getMerchantArticleId() {
        return MerchantArticleId;
    }

    public void setMerchantArticleId(long merchantArticleId) {
        MerchantArticleId = merchantArticleId;
    }

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }
}
