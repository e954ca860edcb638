/*
 * Extends BaseListReq with one long ArticleCategoryId, 0 unless set; Article holds the same id as
 * a String.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseListReq;

public class GetHotArticleListReq extends BaseListReq {

    /**
     * ArticleCategoryId : 1
     */

    private long ArticleCategoryId;

    public long getArticleCategoryId() {
        return ArticleCategoryId;
    }

    public void setArticleCategoryId(long articleCategoryId) {
        ArticleCategoryId = articleCategoryId;
    }
}
