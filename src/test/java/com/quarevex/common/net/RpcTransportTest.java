/*
 * Drives real calls from proxies built by RpcService.create to the StubServer that AppRun.server()
 * starts. It checks which RpcCallback hook each kind of reply reaches. Each test hands a Recorder
 * to an API method, then waits in await. The wait pumps the main looper until a hook has fired,
 * because replies come back on other threads. setUp must run before any call, so that the JVM's
 * proxy properties already point at the server.
 */
package com.quarevex.common.net;

import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.BaseReq;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.net.callback.RpcCallback;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.user.MerchantToolApi;
import com.zenbero.ldd.kuosan.user.model.res.ContactUsInfoRes;
import com.zenbero.ldd.kuosan.user.rpc.req.GetCheckCodeReq;
import com.zenbero.ldd.kuosan.user.rpc.req.LoginReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RpcService → JsonPostRequest → server stand-in → RpcCallback.dispatch, each branch. */
@RunWith(RobolectricTestRunner.class)
public class RpcTransportTest {

    /** An endpoint that the server does not have. */
    public interface UnknownApi {
        /**
         * The path is annotated, but the server has no method by this name, so its reply is an
         * error whose message names the method.
         */
        @RpcMethod(path = "MerchantTool/NoSuchMethod")
        void call(BaseReq params, RpcCallback callback);
    }

    /** Records which hook dispatch called, and with what. */
    static class Recorder<T> extends RpcCallback<T> {
        /**
         * Stays null until a reply is dispatched, and await polls it; a second dispatch to the
         * same recorder would overwrite it.
         */
        String hook;
        /**
         * Holds the parsed data on success, or the LDDException for the other three hooks.
         */
        Object value;

        /**
         * Passes the class that a successful result is parsed into.
         */
        Recorder(Class<T> type) {
            super(type);
        }

        /**
         * Passes no type; the test using it expects a NomalResponse read from the whole response
         * body.
         */
        Recorder() {
            super();
        }

        @Override
        public void onSuccess(T data) {
            hook = "success";
            value = data;
        }

        @Override
        public void onFailure(LDDException ex) {
            hook = "failure";
            value = ex;
        }

        @Override
        public void onError(LDDException e) {
            hook = "error";
            value = e;
        }

        @Override
        public void onBusinessError(LDDException exception) {
            hook = "business";
            value = exception;
        }
    }

    /**
     * Rebuilt for each test, so all calls within one test share a single proxy.
     */
    private MerchantToolApi api;

    @Before
    public void setUp() throws Exception {
        // Starts the server once per JVM and sets http.proxyHost and http.proxyPort, so it must
        // come before any request through api.
        AppRun.server();
        api = RpcService.create(MerchantToolApi.class);
    }

    private static void await(Recorder<?> recorder) throws InterruptedException {
        // Fails the test with "no reply" if no hook has fired after 15 seconds of pumping.
        assertTrue("no reply", AppRun.pumpUntil(() -> recorder.hook != null, 15000));
    }

    @Test
    public void resultInDataIsParsedAsTheCallbacksType() throws Exception {
        Recorder<ContactUsInfoRes> cb = new Recorder<>(ContactUsInfoRes.class);
        api.getContactUsInfo(new BaseReq(), cb);
        await(cb);
        assertEquals("success", cb.hook);
        // The cast only holds if dispatch parsed the result into the class given to the Recorder.
        assertEquals("100000000", ((ContactUsInfoRes) cb.value).getQQ());
    }

    @Test
    public void emptyDataIsParsedFromTheWholeBody() throws Exception {
        Recorder<NomalResponse> cb = new Recorder<>();
        GetCheckCodeReq req = new GetCheckCodeReq();
        req.setMb("13900000001");
        api.sendValidateCode(req, cb);
        await(cb);
        assertEquals("success", cb.hook);
        // With no type given, the body's own error message field carries the server's success
        // text.
        assertEquals("验证码已发送", ((NomalResponse) cb.value).getErrorMessage());
    }

    @Test
    public void code001GoesToBusinessErrorAndOtherCodesToFailure() throws Exception {
        Recorder<NomalResponse> refused = new Recorder<>();
        LoginReq req = new LoginReq();
        req.setUserName("13900000002");
        req.setPassword("wrong");
        // A rejected login reaches onBusinessError, with the server's message inside the
        // exception.
        api.login(req, refused);
        await(refused);
        assertEquals("business", refused.hook);
        assertEquals("用户名或密码错误", ((LDDException) refused.value).getErrorMsg());

        Recorder<NomalResponse> unknown = new Recorder<>();
        // Uses a separate proxy for the other interface; its error reply lands in onFailure, not
        // onBusinessError.
        RpcService.create(UnknownApi.class).call(new BaseReq(), unknown);
        await(unknown);
        assertEquals("failure", unknown.hook);
        assertEquals("未知接口:NoSuchMethod", ((LDDException) unknown.value).getErrorMsg());
    }

    @Test
    public void noServerGoesToError() throws Exception {
        // offline points http.proxyPort at a port that was bound and then closed, so connections
        // are refused; the old port is restored even if an assertion throws.
        AppRun.offline(() -> {
            // Two calls in flight on one proxy: each error reaches its own callback.
            Recorder<ContactUsInfoRes> first = new Recorder<>(ContactUsInfoRes.class);
            Recorder<ContactUsInfoRes> cb = new Recorder<>(ContactUsInfoRes.class);
            api.getContactUsInfo(new BaseReq(), first);
            api.getContactUsInfo(new BaseReq(), cb);
            await(cb);
            // Each check reads only its own recorder, so the order of the two awaits does not
            // matter.
            await(first);
            assertEquals("error", first.hook);
            assertEquals("error", cb.hook);
            assertEquals("无网络,请检查网络", ((LDDException) cb.value).getErrorMsg());
            // offline takes a Callable, so the lambda has to return a value.
            return null;
        });
    }
}
