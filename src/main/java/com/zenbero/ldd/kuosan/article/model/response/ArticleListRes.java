/*
 * Carries one page of an article list result: the total item count, the total page count and the
 * articles of the current page.
 */
package com.zenbero.ldd.kuosan.article.model.response;

import com.zenbero.ldd.kuosan.article.model.Article;

import java.io.Serializable;

public class ArticleListRes implements Serializable{
    private long TotalCount;
    private long TotalPages;
    private Article[] ArticleList;

    public long getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(long totalCount) {
        TotalCount = totalCount;
    }

    public long getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(long totalPages) {
        TotalPages = totalPages;
    }

    /**
     * Returns the stored array itself, not a copy, and null if it was never set.
     */
    public Article[] getArticleList() {
        return ArticleList;
    }

    public void setArticleList(Article[] articleList) {
        ArticleList = articleList;
    }
}
