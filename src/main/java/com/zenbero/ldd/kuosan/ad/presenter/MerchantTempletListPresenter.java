/*
 * Fetches the merchant template list through AdApi and delivers it to a ResponseCallback view. The
 * constructor binds the view and creates the API proxy; list then calls onStart2, sends the
 * request and waits on the callback. On success the view receives the MerchantTempletListRes with
 * its AdInfo array and total count. On failure, error or business error it receives only the
 * exception's message. onFinish runs first in every branch.
 */
package com.zenbero.ldd.kuosan.ad.presenter;

import com.zenbero.ldd.kuosan.ad.AdApi;
import com.zenbero.ldd.kuosan.ad.model.req.MerchantTempletListReq;
import com.zenbero.ldd.kuosan.ad.model.res.MerchantTempletListRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class MerchantTempletListPresenter extends BasePresenter {

    public AdApi api;

    public MerchantTempletListPresenter(ResponseCallback view){
        this.view = view;
        api = RpcService.create(AdApi.class);
    }

    public void list(MerchantTempletListReq req){
        view.onStart2();
        api.merchantTempletList(req, new RpcCallback<MerchantTempletListRes>(MerchantTempletListRes.class) {
            @Override
            public void onSuccess(MerchantTempletListRes res) {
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

            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
