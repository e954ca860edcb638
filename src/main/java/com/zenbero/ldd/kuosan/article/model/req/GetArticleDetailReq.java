/*
 * Extends BaseReq to identify one article by merchant id, article id string and merchant-article
 * id, each a plain field with direct accessors.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class GetArticleDetailReq extends BaseReq {

    /**
     * MerchantId : 1
     * ArticleId : 1
     */

    private long MerchantId;
    private String ArticleId;
    /**
     * MerchantArticleId is not in the sample above and stays 0 when a caller sets only the other
     * two ids.
     */
    private long MerchantArticleId;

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

    public long getMerchantArticleId() {
        return MerchantArticleId;
    }

    public void setMerchantArticleId(long merchantArticleId) {
        MerchantArticleId = merchantArticleId;
    }
}
