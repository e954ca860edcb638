/*
 * Extends BaseReq with a single int ParentId, 0 unless set; ArticleType stores ParentId as a long.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class GetArticleCategoryListReq extends BaseReq {
    private int ParentId;


    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }
}
