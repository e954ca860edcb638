/*
 * Logs a merchant in or registers one over RPC, reports the User to a typed RequestCallback view
 * and records the session locally. On success the User is saved to the user table and its merchant
 * id and token go into PreferenceStore, which is where LocalUserStore later finds the id it looks
 * up. The view is told before anything is stored.
 */
package com.zenbero.ldd.kuosan.user.presenter;

import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.rpc.req.LoginReq;
import com.zenbero.ldd.kuosan.user.rpc.req.RegisterReq;
import com.zenbero.ldd.kuosan.user.rpc.response.LoginResponse;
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

public class UserPresenter extends BasePresenter<RequestCallback<User>> {

    private MerchantToolApi api;
    private UserDao userDao;
    private PreferenceStore prefs;

    public UserPresenter(RequestCallback<User> view) {
        this.view = view;
        api = RpcService.create(MerchantToolApi.class);
        userDao = new UserDaoImpl(this.view.getContext());
        prefs =  PreferenceStore.getInstance(this.view.getContext());
    }

    public void login(LoginReq req){
        view.onStart2();
        api.login(req, new RpcCallback<User>(User.class) {
            @Override
            public void onSuccess(User user) {
                view.onFinish();
                view.onResult(user);
                // 保存登录信息
                try {
                    userDao.save(user);
                    prefs.setUserId(user.getMerchantId());
                    prefs.setToken(user.getToken());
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
        });
    }

    public void register(RegisterReq req) {
        view.onStart2();
        api.register(req, new RpcCallback<User>(User.class) {
            // Filled by onMessage on this callback and copied onto the user on success;
            // stays null if that is never called.
            private String errorMessage;
            @Override
            public void onSuccess(User user) {
                view.onFinish();
                // Copies whatever onMessage captured onto the user before the view sees it; the
                // value is null if no message arrived before success.
                user.setErrorMessage(errorMessage);
                view.onResult(user);
                // 保存登录信息
                try {
                    userDao.save(user);
                    prefs.setUserId(user.getMerchantId());
                    prefs.setToken(user.getToken());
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

            @Override
            public void onMessage(String message){
                this.errorMessage = message;
            }
        });
    }

    /**
     * Saves the user held in a LoginResponse and stores its merchant id, but unlike login and
     * register it does not store the token. SQLException is printed and swallowed.
     */
    private void saveLoginResponse(LoginResponse response) {
        try {
            User user= response.getUser();
            userDao.save(user);
            prefs.setUserId(user.getMerchantId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
