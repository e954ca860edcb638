/*
 * Reports a successful share over RPC and passes the NomalResponse, or an error message, to a
 * ResponseCallback view, calling onStart2 before the request and onFinish after it.
 */
package com.zenbero.ldd.kuosan.article.presenter;

import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.model.req.ShareSucceedReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ShareSuccessPresenter extends BasePresenter<ResponseCallback<NomalResponse>> {

    private ArticleApi articleApi;

    /**
     * The view and API proxy are set once in the constructor.
     */
    public ShareSuccessPresenter(ResponseCallback view) {
        this.view=view;
        articleApi= RpcService.create(ArticleApi.class);
    }

    public void reportShareSuccess(ShareSucceedReq req){
        view.onStart2();
        // Only onError and onFailure are overridden, and both map to onFailure; a business error
        // follows RpcCallback's own handling.
        articleApi.shareSucceed(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
                view.onFinish();
                // The response is forwarded as is, and nothing here inspects it.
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
