/*
 * Extends BaseReq with a merchant id and a source URL string, so an article is named by where it
 * came from rather than by an article id; both stay 0 or null until set.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class IsExistArticleReq extends BaseReq {

    /**
     * MerchantId : 1
     * SourceUrl : 1
     */

    private long MerchantId;
    private String SourceUrl;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }
}
