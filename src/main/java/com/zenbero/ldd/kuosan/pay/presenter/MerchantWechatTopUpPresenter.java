/*
 * topUp wraps a MerchantWechatTopUpReq in a merchantWechatTopUp call. It drives the
 * ResponseCallback view through onStart2, then onFinish, then either onResult or onFailure. The
 * MerchantToolService proxy is built once in the constructor and reused for every topUp call.
 * Every error path, whatever its kind, reaches the view as onFailure carrying the exception's
 * error message.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.MerchantWechatTopUpReq;
import com.zenbero.ldd.kuosan.pay.model.res.MerchantWechatTopUpRes;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

/**
 * Sends a top-up request and passes the created order to the view.
 */
public class MerchantWechatTopUpPresenter extends BasePresenter<ResponseCallback<MerchantWechatTopUpRes>> {
    private MerchantToolService payService;

    public MerchantWechatTopUpPresenter(ResponseCallback view) {
        this.view = view;
        payService = RpcService.create(MerchantToolService.class);
    }

    /**
     * Each call starts a new request; nothing here prevents a second topUp while one is still
     * pending.
     */
    public void topUp(MerchantWechatTopUpReq req) {
        view.onStart2();
        payService.merchantWechatTopUp(req, new RpcCallback<MerchantWechatTopUpRes>(MerchantWechatTopUpRes.class) {
            @Override
            public void onSuccess(MerchantWechatTopUpRes response) {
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
