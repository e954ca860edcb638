/*
 * Runs the app update check over RPC and reports to a RequestCallback view. The constructor stores
 * the view and creates the MerchantToolApi proxy, so checkUpdate can be called right after
 * construction.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.model.req.CheckUpdateReq;
import com.zenbero.ldd.kuosan.user.model.res.CheckUpdateRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

/**
 * 检查更新
 */

public class CheckUpdatePresenter extends BasePresenter {

    private MerchantToolApi api;

    public CheckUpdatePresenter(RequestCallback view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
    }

    /**
     * Signals start with onStart2, then sends the request as given without adding a device
     * identity. Every outcome calls onFinish first, then either onResult with the CheckUpdateRes
     * or onFailure with the error message.
     */
    public void checkUpdate(CheckUpdateReq req){
        view.onStart2();
        api.checkAppUpdate(req, new RpcCallback<CheckUpdateRes>(CheckUpdateRes.class) {
            @Override
            public void onSuccess(CheckUpdateRes res) {
                view.onFinish();
                view.onResult(res);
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
