/*
 * Sends merchant article add and update requests through an ArticleApi proxy and reports each
 * outcome to a ResponseCallback view. Each call signals onStart2 first. When the RPC callback
 * fires, each handled outcome calls onFinish before handing over either the AddMerchantArticleRes
 * or the error message. Both methods share the view and proxy set once in the constructor.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.AddMerchantArticleReq;
import com.zenbero.ldd.kuosan.article.model.response.AddMerchantArticleRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class AddMerchantArticlePresenter extends BasePresenter<ResponseCallback<AddMerchantArticleRes>> {

    private ArticleApi articleApi;

    /**
     * Stores the view in the field inherited from BasePresenter and builds the API proxy once; the
     * view must be non-null, since every request method calls it straight away.
     */
    public AddMerchantArticlePresenter(ResponseCallback view) {
        this.view=view;
        articleApi= RpcService.create(ArticleApi.class);
    }



    public void addMerchantArticle(AddMerchantArticleReq req){
        view.onStart2();
        // Success, error, failure and business error all end the same way: onFinish, then either
        // onResult with the response or onFailure with the exception's message.
        articleApi.addMerchantArticle(req, new RpcCallback<AddMerchantArticleRes>(AddMerchantArticleRes.class) {
            @Override
            public void onSuccess(AddMerchantArticleRes response) {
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

    public void submitMerchantArticle(AddMerchantArticleReq req){
        view.onStart2();
        // Goes to updateMerchantArticle with the same request type; onBusinessError is not
        // overridden here, so that case follows RpcCallback's own handling instead of reaching
        // onFailure.
        articleApi.updateMerchantArticle(req, new RpcCallback<AddMerchantArticleRes>(AddMerchantArticleRes.class) {
            @Override
            public void onSuccess(AddMerchantArticleRes response) {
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
