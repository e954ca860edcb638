/*
 * Submits a withdrawal request over RPC and reports the outcome to the view supplied at
 * construction, with the presenter bound to ResponseCallback of NomalResponse. withdraw signals
 * start and sends the request unchanged. On completion it calls onFinish before either onResult
 * with the response or onFailure with the error message. No amount or account checks happen here,
 * so the request carries whatever the caller set.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawReq;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class WithdrawPresenter extends BasePresenter<ResponseCallback<NomalResponse>> {
    private MyRpcService rpcService;

    public WithdrawPresenter(ResponseCallback responseCallback) {
        this.view = responseCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    /**
     * 提现
     */
    public void withdraw(WithdrawReq req) {
        view.onStart2();
        // The callback is typed to the shared NomalResponse model, the same type the class binds
        // its view to.
        rpcService.withdraw(req, new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse response) {
                view.onFinish();
                view.onResult(response);
            }

            // Failure, business error and error are reported the same way, so the view sees only
            // the message text.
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
