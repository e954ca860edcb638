/*
 * Loads one article's detail and hands the Article, or an error message, to a RequestCallback
 * view, bracketing the request with onStart2 and onFinish.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleDetailReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ArticleDetailPresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * Keeps the view in the inherited field and creates the API proxy once for all later calls.
     */
    public ArticleDetailPresenter(RequestCallback  view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void getArticleDetail(GetArticleDetailReq req){
        view.onStart2();
        // onFinish runs before onResult or onFailure in each overridden outcome; business errors
        // are left to RpcCallback's own handling.
        articleApi.getArticleDetail(req, new RpcCallback<Article>(Article.class) {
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

        });
    }
}
