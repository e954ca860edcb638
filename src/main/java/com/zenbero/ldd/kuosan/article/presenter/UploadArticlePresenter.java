/*
 * Sends an edited article through updateArticle and hands the returned Article, or an error
 * message, to a ResponseCallback view typed on Article.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.UploadArticleReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class UploadArticlePresenter extends BasePresenter<ResponseCallback<Article>> {

    private ArticleApi articleApi;

    /**
     * Stores the view in the inherited field and makes the API proxy once.
     */
    public UploadArticlePresenter(ResponseCallback view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void uploadArticle(UploadArticleReq req){
        view.onStart2();
        // The request goes to updateArticle and the reply is read as an Article.
        articleApi.updateArticle(req, new RpcCallback<Article>(Article.class) {
            @Override
            public void onSuccess(Article response) {
                view.onFinish();
                view.onResult(response);
            }

            @Override
            public void onError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onFailure(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            // A business error goes to onMessage while error and failure go to onFailure; onFinish
            // runs first in each case.
            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onMessage(e.getErrorMsg());
            }
        });
    }
}
