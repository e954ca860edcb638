/*
 * Checks an invite code with the verifyInviteCode service and reports the NomalResponse to a
 * ResponseCallback view. verifyInviteCode brackets the request with onStart2 and onFinish. Success
 * goes to onResult, and the three error kinds all go to onFailure with only the error message. The
 * payService proxy is created once in the constructor and reused for every call.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.VerifyInviteCodeReq;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class VerifyInviteCodePresenter extends BasePresenter<ResponseCallback<NomalResponse>> {
    private MerchantToolService payService;

    /**
     * The raw ResponseCallback parameter is stored in a field typed for NomalResponse without a
     * compile-time check.
     */
    public VerifyInviteCodePresenter(ResponseCallback view) {
        this.view = view;
        payService = RpcService.create(MerchantToolService.class);
    }

    public void verifyInviteCode(VerifyInviteCodeReq req) {
        view.onStart2();
        payService.verifyInviteCode(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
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
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }

            @Override
            public void onError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
