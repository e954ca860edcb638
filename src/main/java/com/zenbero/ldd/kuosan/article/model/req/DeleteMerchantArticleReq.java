/*
 * Extends BaseReq with two long ids, the merchant-article id and the merchant id, which stay 0
 * until set; unlike AddMerchantArticleReq it has no ArticleId string.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class DeleteMerchantArticleReq extends BaseReq {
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
