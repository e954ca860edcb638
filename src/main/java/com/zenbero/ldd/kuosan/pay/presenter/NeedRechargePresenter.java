/*
 * Asks the isNeedRecharge service whether a merchant must recharge and passes the NeedRechargeRes
 * to a RequestCallback view. Unlike the other presenters here, it extends the raw BasePresenter
 * and takes a RequestCallback rather than a ResponseCallback. checkNeedRecharge calls onStart2
 * first. onSuccess, onFailure and onError each call onFinish before reporting.
 */
package com.zenbero.ldd.kuosan.pay.presenter;

import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.IsNeedRechargeReq;
import com.zenbero.ldd.kuosan.pay.model.res.NeedRechargeRes;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class NeedRechargePresenter extends BasePresenter {
    private MerchantToolService payService;

    public NeedRechargePresenter(RequestCallback view) {
        this.view = view;
        payService = RpcService.create(MerchantToolService.class);
    }

    public void checkNeedRecharge(IsNeedRechargeReq req) {
        view.onStart2();
        // Only onSuccess, onFailure and onError are overridden here; any other outcome follows
        // whatever RpcCallback itself does.
        payService.isNeedRecharge(req, new RpcCallback<NeedRechargeRes>(NeedRechargeRes.class) {
            @Override
            public void onSuccess(NeedRechargeRes res) {
                view.onFinish();
                view.onResult(res);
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
        });
    }

}
