/*
 * Keeps a parsed article model, two AdInfo values and an article id in static fields that all
 * callers share. getInstance lazily creates an instance that holds no state of its own.
 */
package com.zenbero.ldd.kuosan.article;

import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;

public class ArticleState {

    public static ArticlePareseModel parseModel;
    public static AdInfo adInfo;
    public static AdInfo secondAdInfo;
    public static String articleId;

    private static ArticleState instance = null;

    private ArticleState(){

    }

    public static ArticleState getInstance(){
        if(null == instance) instance = new ArticleState();
        return instance;
    }
}
