/*
 * Fetches the article category list and passes the resulting ArticleType array, or an error
 * message, to a RequestCallback view, calling onStart2 before the request and onFinish before
 * either outcome.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.ArticleType;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleCategoryListReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ArticleCategoryListPresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * The view goes into the inherited field and the API proxy is made once, so repeated calls
     * reuse both.
     */
    public ArticleCategoryListPresenter(RequestCallback view) {
        this.view=view;
        articleApi= RpcService.create(ArticleApi.class);
    }

    public void getArticleCategoryList(GetArticleCategoryListReq req){
        view.onStart2();
        // The callback is typed with the array class so the reply is read as ArticleType[]; only
        // onError and onFailure are overridden, and both map to onFailure with the message.
        articleApi.getArticleCategoryList(req, new RpcCallback<ArticleType[]>(ArticleType[].class) {
            @Override
            public void onSuccess(ArticleType[] response) {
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
