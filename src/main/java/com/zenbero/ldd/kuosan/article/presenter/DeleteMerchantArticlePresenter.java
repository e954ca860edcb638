/*
 * Sends a delete request for a merchant article and reports the outcome to a ResponseCallback view
 * typed on NomalResponse. onStart2 runs before the request, and onFinish runs before each result
 * or message.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.DeleteMerchantArticleReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class DeleteMerchantArticlePresenter extends BasePresenter<ResponseCallback<NomalResponse>> {

    private ArticleApi articleApi;

    /**
     * Stores the view in the inherited field and creates the API proxy once.
     */
    public DeleteMerchantArticlePresenter(ResponseCallback view) {
        this.view =view;
        articleApi= RpcService.create(ArticleApi.class);
    }

    public void deleteMerchantArticle(DeleteMerchantArticleReq deleteMerchantArticleReq){
        view.onStart2();
        // The reply is read as a NomalResponse and passed on unchanged through onResult.
        articleApi.deleteMerchantArticle(deleteMerchantArticleReq, new RpcCallback<NomalResponse>(NomalResponse.class) {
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

            // A business error is routed to onMessage rather than onFailure, unlike error and
            // failure.
            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onMessage(e.getErrorMsg());
            }
        });
    }
}
