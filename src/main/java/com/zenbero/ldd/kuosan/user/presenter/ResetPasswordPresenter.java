/*
 * Sends a password-reset request over RPC and reports the outcome to a RequestCallback view. The
 * request object is sent as the caller built it.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.rpc.req.ResetPasswordReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ResetPasswordPresenter extends BasePresenter {

    private MerchantToolApi api;

    public ResetPasswordPresenter(RequestCallback view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
    }

    /**
     * All three failure paths, network, business and unauthorized, call onFinish then onFailure
     * with the error message; unlike MerchantDetailPresenter, an unauthorized reply leaves
     * preferences untouched. Success hands the NomalResponse to onResult.
     */
    public void resetPassword(ResetPasswordReq req){
        view.onStart2();
        api.resetPassword(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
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
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            public void onUnauthorized(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
