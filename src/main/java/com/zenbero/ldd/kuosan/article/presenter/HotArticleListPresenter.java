/*
 * Loads the hot article list and passes the ArticleListRes page, or an error message, to a
 * RequestCallback view, with onStart2 before the call and onFinish after it.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.GetHotArticleListReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleListRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class HotArticleListPresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * The view and API proxy are set once, and later calls reuse both.
     */
    public HotArticleListPresenter(RequestCallback view) {
        this.view=view;
        articleApi=RpcService.create(ArticleApi.class);
    }

    public void getHotArticleList(GetHotArticleListReq req){
        view.onStart2();
        // Only onError and onFailure are overridden, and both end in onFailure with the message; a
        // business error follows RpcCallback's own handling.
        articleApi.getHotArticleList(req, new RpcCallback<ArticleListRes>(ArticleListRes.class) {
            @Override
            public void onSuccess(ArticleListRes response) {
                view.onFinish();
                // The whole page object is handed over, so the view reads the totals and the
                // article array from it.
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
