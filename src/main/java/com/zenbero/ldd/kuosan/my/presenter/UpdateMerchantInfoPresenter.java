/*
 * Sends a merchant-profile update over RPC and reports the outcome to the view given at
 * construction. updateMerchantInfo signals start and sends whatever fields the caller set on the
 * request. On completion it calls onFinish and then either onResult with the response or onFailure
 * with the error message. The order of the handlers in the anonymous callback has no effect, and
 * the three failure kinds report identically.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.UpdateMerchantInfoReq;
import com.zenbero.ldd.kuosan.my.rpc.response.UpdateMerchantInfoResponse;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class UpdateMerchantInfoPresenter extends BasePresenter {
    private MyRpcService rpcService;

    public UpdateMerchantInfoPresenter(RequestCallback requestCallback) {
        this.view = requestCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    /*
    * 修改个人信息
    * */
    public void updateMerchantInfo(UpdateMerchantInfoReq req) {
        view.onStart2();
        // The request goes out as built: unset string fields stay null and MerchantId stays 0
        // unless the caller set them.
        rpcService.updateMerchantInfo(req, new RpcCallback<UpdateMerchantInfoResponse>(UpdateMerchantInfoResponse.class) {
            @Override
            public void onSuccess(UpdateMerchantInfoResponse updateMerchantInfoResponse) {
                view.onFinish();
                view.onResult(updateMerchantInfoResponse);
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
