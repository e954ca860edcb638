/*
 * Fetches a merchant's details over RPC, shows them to a RequestCallback view and stores the
 * returned User in the local user table. The view's Context is needed at construction for the DAO
 * and again on an unauthorized reply for PreferenceStore.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.db.dao.UserDao;
import com.quarevex.common.db.dao.impl.UserDaoImpl;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp.BasePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.PreferenceStore;

import java.sql.SQLException;

public class MerchantDetailPresenter extends BasePresenter {

    private MerchantToolApi api;
    private UserDao userDao;

    public MerchantDetailPresenter(RequestCallback view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
        userDao = new UserDaoImpl(this.view.getContext());
    }

    public void loadMerchantDetail(GetMerchantDetailsReq req){
        view.onStart2();
        api.getMerchantDetails(req, new RpcCallback<User>(User.class) {
            @Override
            public void onSuccess(User user) {
                // The view receives the user before it is saved, so a failed save, which only
                // prints the trace, leaves the screen showing data that was not stored.
                view.onFinish();
                view.onResult(user);
                try {
                    userDao.save(user);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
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

            // Clears every stored preference before reporting the failure, whereas the other two
            // error paths only report it.
            public void onUnauthorized(LDDException e) {
                PreferenceStore.getInstance(view.getContext()).clearAll();
                view.onFinish();
                view.onFailure(e.getErrorMsg());
            }
        });
    }
}
