/*
 * Creates merchants on the StubServer by calling the app's presenters directly, with no screens.
 * Each helper fills a request, passes it to a presenter along with a Box that acts as its view,
 * and blocks in Box.await until a reply or a failure arrives. register must first ask for an SMS
 * code and wait until the server has recorded one for the phone. pay reads the order id from the
 * presenter's reply and then marks that order paid on the server.
 */
package com.zenbero.ldd.kuosan.pay;

import android.content.Context;

import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.DeviceUtils;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.my.presenter.InviteDetailsPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.response.InviteDetailsResponse;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolReq;
import com.zenbero.ldd.kuosan.pay.model.req.VerifyInviteCodeReq;
import com.zenbero.ldd.kuosan.pay.model.res.MerchantWechatTopUpRes;
import com.zenbero.ldd.kuosan.pay.presenter.ActivateMerchantToolPresenter;
import com.zenbero.ldd.kuosan.pay.presenter.VerifyInviteCodePresenter;
import com.zenbero.ldd.kuosan.user.presenter.UserPresenter;
import com.zenbero.ldd.kuosan.user.presenter.VerifyCodePresenter;
import com.zenbero.ldd.kuosan.user.presenter.view.CheckCodeView;
import com.zenbero.ldd.kuosan.user.rpc.req.LoginReq;
import com.zenbero.ldd.kuosan.user.rpc.req.RegisterReq;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Test fixture: merchants made on the server stand-in through the app's own presenters. Each call
 * leaves the merchant it names stored as the local user, as logging in does.
 */
public final class Merchants {

    /**
     * The counter is seeded from the clock so that separate runs tend to start at different
     * numbers. For example, if nanoTime % 1000000 is 42, the first phone is 14000042000 and the
     * next is 14000042001.
     */
    private static long nextPhone = 14000000000L + System.nanoTime() % 1000000 * 1000;

    private Merchants() {
    }

    /** A new merchant (neither activated nor paid), registered with the SMS code the stand-in sent. */
    public static User register() throws Exception {
        // Post-increment: the current value is used, then the counter advances by one.
        String phone = String.valueOf(nextPhone++);
        Context ctx = RuntimeEnvironment.getApplication();
        StubServer server = AppRun.server();
        // The anonymous view turns any error reported to it into an AssertionError, so a refused
        // send stops the test with the server's message.
        new VerifyCodePresenter(new CheckCodeView() {
            public Context getContext() {
                return ctx;
            }

            public void showError(String message) {
                throw new AssertionError(message);
            }
        }).sendCheckCode(phone);
        // Waits until the server has recorded a code for this phone. The same lookup then supplies
        // the code for the request.
        AppRun.pumpUntil(() -> server.lastCode(phone) != null, 10000);
        RegisterReq req = new RegisterReq();
        req.setMb(phone);
        req.setCode(server.lastCode(phone));
        // login uses this same fixed password, so it works only for merchants created by register.
        req.setPassword("pw123456");
        req.setIdentity(DeviceUtils.buildIdentity(ctx));
        Box<User> box = new Box<>();
        // The Box is the presenter's view, so the User returned is whatever the presenter passed
        // to onResult.
        new UserPresenter(box).register(req);
        return box.await();
    }

    public static User login(User merchant) throws Exception {
        LoginReq req = new LoginReq();
        req.setUserName(merchant.getMoblephone());
        req.setPassword("pw123456");
        Box<User> box = new Box<>();
        new UserPresenter(box).login(req);
        return box.await();
    }

    /**
     * Looks up the merchant's details by merchant id and returns only the invite code from the
     * reply.
     */
    public static String inviteCode(User merchant) throws Exception {
        InviteDetailsReq req = new InviteDetailsReq();
        req.setMerchantId(merchant.getMerchantId());
        Box<InviteDetailsResponse> box = new Box<>();
        new InviteDetailsPresenter(box).loadInviteDetails(req);
        return box.await().getInviteCode();
    }

    /** The merchant gives the inviter's code (VerifyInviteCode). */
    public static void verifyInvite(User merchant, String code) throws Exception {
        VerifyInviteCodeReq req = new VerifyInviteCodeReq();
        req.setMerchantId(merchant.getMerchantId());
        req.setInviteCode(code);
        Box<Object> box = new Box<>();
        new VerifyInviteCodePresenter(box).verifyInviteCode(req);
        // The reply value is not used. await still throws if only a failure arrived.
        box.await();
    }

    /** The merchant's purchase (ActivateMerchantTool, with the inviter's code or none), then paid on the stand-in. */
    public static void pay(User merchant, String inviteCode) throws Exception {
        ActivateMerchantToolReq req = new ActivateMerchantToolReq();
        req.setMerchantId(merchant.getMerchantId());
        req.setInviteCode(inviteCode);
        Box<MerchantWechatTopUpRes> box = new Box<>();
        new ActivateMerchantToolPresenter(box).activate(req);
        // The reply's top-up id, turned into a string, is the order id passed to markPaid. await
        // throws first if the purchase failed.
        AppRun.server().markPaid(String.valueOf(box.await().getTopUpId()));
    }

    /** A presenter's view that keeps the reply. */
    public static class Box<T> implements ResponseCallback<T> {
        /**
         * Set by onResult. await treats any non-null result as success, even if onFailure also
         * ran.
         */
        private T result;
        private String error;

        /**
         * Pumps until either field is set or the limit of 10000 passes. With no result it throws,
         * and the message ends in "null" when no failure text arrived either.
         */
        public T await() throws Exception {
            AppRun.pumpUntil(() -> result != null || error != null, 10000);
            if (result == null) {
                throw new AssertionError("no reply: " + error);
            }
            return result;
        }

        /**
         * Of the callbacks, only onResult and onFailure affect await. The others do nothing.
         */
        public void onStart2() {
        }

        public void onFinish() {
        }

        public void onResult(T result) {
            this.result = result;
        }

        public void onFailure(String msg) {
            error = msg;
        }

        public void onMessage(String msg) {
        }

        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
