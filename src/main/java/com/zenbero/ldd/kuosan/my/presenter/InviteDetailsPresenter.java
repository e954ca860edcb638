/*
 * Fetches one merchant's invitation details over RPC and reports the outcome to the view passed
 * into the constructor. The constructor stores that view and builds the service proxy.
 * loadInviteDetails then signals start and sends the request. Every outcome goes through the same
 * two steps: onFinish first, then either onResult with the response or onFailure with the
 * exception's error message.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.response.InviteDetailsResponse;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class InviteDetailsPresenter extends BasePresenter {
    /**
     * Proxy created once per presenter from the MyRpcService interface and reused by every load
     * call.
     */
    private MyRpcService rpcService;

    public InviteDetailsPresenter(RequestCallback requestCallback) {
        this.view = requestCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    /*
    * 邀请详情
    * */
    public void loadInviteDetails(InviteDetailsReq inviteDetailsReq) {
        // Signals the start before the request is issued; every callback branch below ends it with
        // onFinish.
        view.onStart2();

        // The class literal carries the response type at runtime, since the generic type argument
        // is erased.
        rpcService.getInvateDetail(inviteDetailsReq, new RpcCallback<InviteDetailsResponse>(InviteDetailsResponse.class) {
            @Override
            public void onSuccess(InviteDetailsResponse inviteDetailsResponse) {
                view.onFinish();
                view.onResult(inviteDetailsResponse);
            }

            // Failure, business error and error all produce the same view call, so the view cannot
            // tell them apart; only the message text differs.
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
