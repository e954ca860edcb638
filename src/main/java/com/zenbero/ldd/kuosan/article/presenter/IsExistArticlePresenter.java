/*
 * Asks whether an article already exists and passes the NomalResponse, or an error message, to a
 * ResponseCallback view, framed by onStart2 and onFinish.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.IsExistArticleReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class IsExistArticlePresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * Stores the view and builds the API proxy once for repeated checks.
     */
    public IsExistArticlePresenter(ResponseCallback view) {
        this.view = view;
        articleApi= RpcService.create(ArticleApi.class);
    }

    public void isExistArticle(IsExistArticleReq req){
        view.onStart2();
        // The reply is passed on whole through onResult; reading the answer from the NomalResponse
        // is up to the view.
        articleApi.isExistArticle(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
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

            // A business error is treated like any other error and reaches onFailure.
            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
