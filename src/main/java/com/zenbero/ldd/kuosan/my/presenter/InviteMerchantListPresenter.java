/*
 * Requests one page of a merchant's invited-merchant list over RPC and hands the result to the
 * view given at construction. loadInviteMerchantList calls onStart2 and issues the request with
 * the paging values the caller already set on it. On completion it always calls onFinish before
 * either onResult with the response or onFailure with the error message. Calling it again while a
 * request is outstanding starts a second independent request, since nothing here cancels or orders
 * them.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteMerchantListReq;
import com.zenbero.ldd.kuosan.my.rpc.response.InviteMerchantListResponse;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class InviteMerchantListPresenter extends BasePresenter {
    /**
     * Built in the constructor from the MyRpcService interface; each call goes through the same
     * proxy.
     */
    private MyRpcService rpcService;

    public InviteMerchantListPresenter(RequestCallback requestCallback) {
        this.view = requestCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    public void loadInviteMerchantList(InviteMerchantListReq inviteMerchantListReq) {
        view.onStart2();
        // Page number and page size come entirely from the caller's request; this method neither
        // alters nor checks them.
        rpcService.getInviteMerchantList(inviteMerchantListReq, new RpcCallback<InviteMerchantListResponse>(InviteMerchantListResponse.class) {
            @Override
            public void onSuccess(InviteMerchantListResponse inviteMerchantListResponse) {
                view.onFinish();
                view.onResult(inviteMerchantListResponse);
            }

            // onFailure, onBusinessError and onError all report the same way, passing only
            // getErrorMsg to the view.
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
