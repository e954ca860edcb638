/*
 * Asks for an article's progress and forwards the ArticleProgressRes to a ResponseCallback view,
 * or an error text when the call does not succeed.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.ArticleProgressReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleProgressRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ArticleProgressPresenter extends BasePresenter<ResponseCallback<ArticleProgressRes>> {
    private ArticleApi articleApi;

    /**
     * The view and API proxy are set once here; the view must be set before getArticleProgress,
     * which calls it at once.
     */
    public ArticleProgressPresenter(ResponseCallback view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void getArticleProgress(ArticleProgressReq req){
        view.onStart2();
        // Error and failure end in onFailure, while a business error ends in onMessage, so the
        // view receives that text through a separate path; onFinish comes first in every case.
        articleApi.articleProgress(req, new RpcCallback<ArticleProgressRes>(ArticleProgressRes.class) {
            @Override
            public void onSuccess(ArticleProgressRes response) {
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

            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onMessage(e.getErrorMsg());
            }
        });
    }
}
