/*
 * Publishes an ad through the remote AdApi and reports the outcome to a ResponseCallback view. The
 * constructor stores the view and builds the API proxy from RpcService, so publish only works
 * after construction. publish signals onStart2 and sends the request. Each callback branch then
 * calls onFinish before passing on either the NomalResponse or the error message.
 */
package com.zenbero.ldd.kuosan.ad.presenter;

import com.zenbero.ldd.kuosan.ad.AdApi;
import com.zenbero.ldd.kuosan.ad.model.req.AdPublishReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class AdPublishPresenter extends BasePresenter {

    public AdApi api;

    public AdPublishPresenter(ResponseCallback view){
        this.view = view;
        this.api = RpcService.create(AdApi.class);
    }

    public void publish(AdPublishReq req){
        view.onStart2();
        // Failure, error and business error all end the same way: one onFailure call with the
        // exception's message.
        api.publishAd(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
                view.onFinish();
                view.onResult(response);
            }

            @Override
            public void onFailure(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onError(LDDException e) {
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
