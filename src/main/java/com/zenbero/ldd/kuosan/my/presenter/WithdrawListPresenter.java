/*
 * Requests a page of a merchant's withdrawal records over RPC and passes the WithdrawListRes to
 * the view supplied at construction. The class binds BasePresenter's type parameter to
 * ResponseCallback of WithdrawListRes rather than leaving it raw. loadWithdrawList signals start
 * and sends the request. Every outcome finishes with onFinish, followed by onResult or by
 * onFailure with the error message.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawListReq;
import com.zenbero.ldd.kuosan.my.rpc.response.WithdrawListRes;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class WithdrawListPresenter extends BasePresenter<ResponseCallback<WithdrawListRes>> {
    private MyRpcService rpcService;

    public WithdrawListPresenter(ResponseCallback responseCallback) {
        this.view = responseCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    /**
     * 提现列表
     */
    public void loadWithdrawList(WithdrawListReq req) {
        view.onStart2();
        // Paging comes from the request, so an unset CurrentPage or PageSize is sent as 0.
        rpcService.getWithdrawList(req, new RpcCallback<WithdrawListRes>(WithdrawListRes.class) {
            @Override
            public void onSuccess(WithdrawListRes res) {
                view.onFinish();
                view.onResult(res);
            }

            // All three failure callbacks collapse into one onFailure call carrying only the
            // message text.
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
