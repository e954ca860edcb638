/*
 * Sends a verification-code request and a merchant-password validation request for a mobile number
 * over RPC. Unlike the other presenters it does not extend BasePresenter and reports only through
 * CheckCodeView.showError, with no start or finish signal.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.presenter.view.CheckCodeView;
import com.zenbero.ldd.kuosan.user.rpc.req.GetCheckCodeReq;
import com.zenbero.ldd.kuosan.user.rpc.req.MerchantPwdValidateReq;
import com.zenbero.ldd.kuosan.user.rpc.response.CheckCodeResponse;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.DeviceUtils;

public class VerifyCodePresenter {
    private MerchantToolApi api;
    private CheckCodeView view;

    public VerifyCodePresenter(CheckCodeView view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
    }

    /**
     * Puts the mobile number and device identity into the request. A successful reply is not
     * passed to the view, so success shows only as the absence of a showError call.
     */
    public void sendCheckCode(String mobile) {
        GetCheckCodeReq req = new GetCheckCodeReq();
        req.setMb(mobile);
        req.setIdentity(DeviceUtils.buildIdentity(view.getContext()));
        api.sendValidateCode(req, new RpcCallback<CheckCodeResponse>(CheckCodeResponse.class) {
            @Override
            public void onSuccess(CheckCodeResponse response) {
            }

            @Override
            public void onError(LDDException e) {
                view.showError(e.getErrorMsg());
            }

            @Override
            public void onBusinessError(LDDException e) {
                view.showError(e.getErrorMsg());
            }
        });
    }

    /**
     * Sends the mobile number and device identity and expects a CheckCodeResponse; as with
     * sendCheckCode, both error kinds go to showError and success changes nothing on the view.
     */
    public void validateMerchantPassword(String mobile){
        MerchantPwdValidateReq req = new MerchantPwdValidateReq();
        req.setMb(mobile);
        req.setIdentity(DeviceUtils.buildIdentity(view.getContext()));
        api.validateMerchantPassword(req, new RpcCallback<CheckCodeResponse>(CheckCodeResponse.class) {
            @Override
            public void onSuccess(CheckCodeResponse response) {

            }

            @Override
            public void onError(LDDException e) {
                view.showError(e.getErrorMsg());
            }

            @Override
            public void onBusinessError(LDDException e) {
                view.showError(e.getErrorMsg());
            }
        });
    }
}
