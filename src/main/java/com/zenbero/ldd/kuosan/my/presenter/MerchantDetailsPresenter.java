/*
 * Loads a merchant's details over RPC as a User model and reports them to the view supplied at
 * construction. The load method signals start and sends the request. Each handled outcome ends
 * with onFinish, followed by onResult or onFailure.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import com.zenbero.ldd.kuosan.my.rpc.MyRpcService;
import com.zenbero.ldd.kuosan.my.rpc.req.MerchantDetailsReq;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.User;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;

public class MerchantDetailsPresenter extends BasePresenter {
    private MyRpcService rpcService;

    public MerchantDetailsPresenter(RequestCallback requestCallback) {
        this.view = requestCallback;
        rpcService = RpcService.create(MyRpcService.class);
    }

    /*
    * 商家详情
    * */
    public void loadMerchantDetails(MerchantDetailsReq req) {
        view.onStart2();
        // The callback is typed to the shared User model, so onResult receives a User rather than
        // a screen-specific response class.
        rpcService.getMerchantDetails(req, new RpcCallback<User>(User.class) {
            @Override
            public void onSuccess(User user) {
                view.onFinish();
                view.onResult(user);
            }

            // Only onFailure and onError are overridden here, so a business error falls to
            // whatever RpcCallback itself does, and this presenter makes no view call of its own
            // in that case.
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
