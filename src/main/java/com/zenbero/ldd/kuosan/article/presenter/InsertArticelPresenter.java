/*
 * Submits a new article and reports the InsertArticleRes, with its id and update flag, or an error
 * message to a ResponseCallback view; onStart2 opens each request and onFinish closes each
 * outcome.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.InsertArticelReq;
import com.zenbero.ldd.kuosan.article.model.response.InsertArticleRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class InsertArticelPresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * The view goes into the inherited field and the API proxy is created once.
     */
    public InsertArticelPresenter(ResponseCallback view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void insertArticle(InsertArticelReq req){
        view.onStart2();
        // Error, failure and business error are all folded into onFailure with the exception's
        // message, so the view sees one error path.
        articleApi.insertArticle(req, new RpcCallback<InsertArticleRes>(InsertArticleRes.class) {
            @Override
            public void onSuccess(InsertArticleRes response) {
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
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
