/*
 * Requests the list described by GetMyArticleListReq and passes the ArticleListRes page, or a
 * message, to a ResponseCallback view typed on ArticleListRes.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.GetMyArticleListReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleListRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class MyArticleListPresenter extends BasePresenter<ResponseCallback<ArticleListRes>> {

    private ArticleApi articleApi;

    /**
     * The view is stored in the inherited field and the API proxy is created once.
     */
    public MyArticleListPresenter(ResponseCallback view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void getMyArticleList(GetMyArticleListReq req){
        view.onStart2();
        // Error and failure reach onFailure and a business error reaches onMessage, with onFinish
        // running before each of them, so the view's end-of-request hook fires on every handled
        // outcome.
        articleApi.getMyArticleList(req, new RpcCallback<ArticleListRes>(ArticleListRes.class) {
            @Override
            public void onSuccess(ArticleListRes response) {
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
