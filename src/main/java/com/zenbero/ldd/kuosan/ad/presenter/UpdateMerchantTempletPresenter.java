/*
 * Sends a merchant template update through AdApi and reports back to a view typed to
 * MerchantTempletListRes. The update call therefore answers with the same list-shaped response as
 * the list request. The constructor sets the view and builds the private API proxy. update calls
 * onStart2, and each callback branch calls onFinish before routing the outcome to the view.
 */
package com.zenbero.ldd.kuosan.ad.presenter;

import com.zenbero.ldd.kuosan.ad.AdApi;
import com.zenbero.ldd.kuosan.ad.model.req.UpdateMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.res.MerchantTempletListRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class UpdateMerchantTempletPresenter extends BasePresenter<ResponseCallback<MerchantTempletListRes>> {

    private AdApi api;

    public UpdateMerchantTempletPresenter(ResponseCallback<MerchantTempletListRes> view){
        this.view = view;
        api = RpcService.create(AdApi.class);
    }

    public void update(UpdateMerchantTempletReq req){
        view.onStart2();
        api.updateMerchantTemplet(req, new RpcCallback<MerchantTempletListRes>(MerchantTempletListRes.class) {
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

            // A business error goes to onMessage instead of onFailure, so the view receives it
            // through a different method than failures and errors.
            @Override
            public void onBusinessError(LDDException e) {
                view.onFinish();
                view.onMessage(e.getErrorMsg());
            }
        });
    }
}
