/*
 * Loads the contact-us details over RPC and reports them to a RequestCallback view. The
 * constructor keeps the view and builds the MerchantToolApi proxy; loadContactInfo then needs the
 * view's Context to build the request.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.model.res.ContactUsInfoRes;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.BaseReq;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.DeviceUtils;

public class ContactUsInfoPresenter extends BasePresenter {

    private MerchantToolApi api;

    public ContactUsInfoPresenter(RequestCallback view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
    }

    /**
     * Builds a bare BaseReq whose only set field is the device identity. It does not call
     * onStart2, but each outcome still calls onFinish before onResult or onFailure; network and
     * business errors are reported the same way.
     */
    public void loadContactInfo(){
        BaseReq req = new BaseReq();
        req.setIdentity(DeviceUtils.buildIdentity(view.getContext()));
        api.getContactUsInfo(req, new RpcCallback<ContactUsInfoRes>(ContactUsInfoRes.class) {
            @Override
            public void onSuccess(ContactUsInfoRes res) {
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
