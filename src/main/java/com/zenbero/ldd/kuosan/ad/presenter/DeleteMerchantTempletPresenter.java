/*
 * Deletes a merchant template through AdApi and relays the result to a ResponseCallback view. The
 * constructor sets the view and the API proxy from RpcService, and every delete call uses them.
 * delete starts the view's loading state with onStart2. Each of the four callback branches calls
 * onFinish first, then hands the empty DeleteMerchantTempletRes to onResult or the exception's
 * message to onFailure.
 */
package com.zenbero.ldd.kuosan.ad.presenter;

import com.zenbero.ldd.kuosan.ad.AdApi;
import com.zenbero.ldd.kuosan.ad.model.req.DeleteMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.res.DeleteMerchantTempletRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class DeleteMerchantTempletPresenter extends BasePresenter {

    public AdApi api;

    public DeleteMerchantTempletPresenter(ResponseCallback view){
        this.view = view;
        api = RpcService.create(AdApi.class);
    }

    public void delete(DeleteMerchantTempletReq req){
        view.onStart2();
        // The response type has no fields, so reaching onSuccess is the only signal that the
        // delete worked.
        api.deleteMerchantTemplet(req, new RpcCallback<DeleteMerchantTempletRes>(DeleteMerchantTempletRes.class) {
            @Override
            public void onSuccess(DeleteMerchantTempletRes res) {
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
