/*
 * Extends BaseReq with a numeric MerchantId and a String ArticleId that together name one article
 * for one merchant; both stay 0 or null until set.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class ArticleProgressReq extends BaseReq {


    /**
     * MerchantId : 1
     * ArticleId : 1
     */

    private long MerchantId;
    private String ArticleId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }
}
