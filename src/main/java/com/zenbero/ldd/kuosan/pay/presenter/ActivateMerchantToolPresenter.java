/*
 * Sends an ActivateMerchantToolReq to activateMerchantTool and hands the returned
 * MerchantWechatTopUpRes order to a ResponseCallback view. activate calls onStart2 before the
 * request. Each of the four callback outcomes calls onFinish, then either onResult or onFailure.
 * onError, onFailure and onBusinessError all forward only the exception's error message, so the
 * view cannot tell them apart.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolReq;
import com.zenbero.ldd.kuosan.pay.model.res.MerchantWechatTopUpRes;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class ActivateMerchantToolPresenter extends BasePresenter<ResponseCallback<MerchantWechatTopUpRes>> {
    private MerchantToolService payService;

    /**
     * Takes a raw ResponseCallback, so the compiler does not check the result type; the view must
     * accept a MerchantWechatTopUpRes.
     */
    public ActivateMerchantToolPresenter(ResponseCallback view) {
        this.view = view;
        payService = RpcService.create(MerchantToolService.class);
    }

    public void activate(ActivateMerchantToolReq req) {
        view.onStart2();
        payService.activateMerchantTool(req, new RpcCallback<MerchantWechatTopUpRes>(MerchantWechatTopUpRes.class) {
            @Override
            public void onSuccess(MerchantWechatTopUpRes res) {
                view.onFinish();
                view.onResult(res);
            }

            @Override
            public void onError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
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
        });
    }
}
