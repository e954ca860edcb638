/*
 * Holds the reply to an article insert: the new article id as a String and a flag saying whether
 * an update is needed.
 */
package com.zenbero.ldd.kuosan.article.model.response;

import java.io.Serializable;

/**
*   ArticleId	String
*   IsNeedUpdate Boolean
*/
public class InsertArticleRes implements Serializable {
    private String ArticleId;
    private boolean IsNeedUpdate;

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    /**
     * The flag defaults to false until it is set.
     */
    public boolean isNeedUpdate() {
        return IsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        IsNeedUpdate = isNeedUpdate;
    }
}
