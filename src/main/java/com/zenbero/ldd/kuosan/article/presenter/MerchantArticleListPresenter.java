/*
 * Loads a merchant's article list and hands the MerchantArticleListRes, a type from the statistic
 * package, or an error message to a ResponseCallback view.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.MerchantArticleListReq;
import com.zenbero.ldd.kuosan.statistic.model.res.MerchantArticleListRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class MerchantArticleListPresenter extends BasePresenter {
    private ArticleApi articleApi;

    /**
     * The view is kept in the inherited field and the API proxy is made once.
     */
    public MerchantArticleListPresenter(ResponseCallback view) {
        this.view = view;
        articleApi = RpcService.create(ArticleApi.class);
    }

    public void getMerchantArticleList(MerchantArticleListReq req){
        view.onStart2();
        // onStart2 has already been called before this request; each overridden outcome calls
        // onFinish first, then onResult or onFailure.
        articleApi.merchantArticleList(req, new RpcCallback<MerchantArticleListRes>(MerchantArticleListRes.class) {
            @Override
            public void onSuccess(MerchantArticleListRes response) {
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

            // Business errors share onFailure with error and failure, unlike the presenters that
            // route them to onMessage.
            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
