/*
 * Sends an ActivateMerchantToolNewReq to the activateMerchantToolNew service and reports the
 * outcome to a ResponseCallback view. activate calls onStart2 first. Each callback outcome then
 * calls onFinish before it hands over the result or message. Unlike the other presenters here, a
 * business error goes to onMessage rather than onFailure, so the view receives it through a
 * separate method.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolNewReq;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ActivateMerchantToolNewPresenter extends BasePresenter<ResponseCallback<NomalResponse>> {
    private MerchantToolService payService;

    public ActivateMerchantToolNewPresenter(ResponseCallback view) {
        this.view = view;
        // The view must be set and non-null, because activate calls it at once without a check.
        payService = RpcService.create(MerchantToolService.class);
    }

    public void activate(ActivateMerchantToolNewReq req) {
        view.onStart2();
        payService.activateMerchantToolNew(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
                // onFinish comes first on every path, so the view ends the call begun by onStart2
                // before it receives the response.
                view.onFinish();
                view.onResult(response);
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

            @Override
            public void onError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }

}
