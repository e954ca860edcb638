package com.zenbero.ldd.kuosan.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quarevex.common.model.User;
import com.quarevex.common.util.PreferenceStore;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.activity.RegisterActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: register, log in, find the password, profile, change the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L * 10);

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    static String newPhone() {
        return String.format("15%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        return AppRun.pumpUntil(done, 15000);
    }

    /** Job 1 from the login screen; leaves the merchant stored and returns the register screen. */
    RegisterActivity register(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegisterAccount);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.etPhoneNumber, phone);
        click(reg, R.id.tvGetCheckCode);
        assertTrue("no SMS code", waitFor(() -> server.lastCode(phone) != null));
        type(reg, R.id.etCheckCode, server.lastCode(phone));
        type(reg, R.id.etPassword, password);
        click(reg, R.id.btnRegister);
        assertTrue("no dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        return reg;
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = register(phone, "pw1234");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump(100);
        next(reg, HomeActivity.class);
        User user = new LocalUserStore(reg).getLocalUser();
        assertEquals(phone, user.getMoblephone());
        assertTrue(PreferenceStore.getInstance(reg).getToken().length() > 0);
    }

    @Test
    public void logIn() throws Exception {
        String phone = newPhone();
        register(phone, "pw1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, "pw1234");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        next(login, HomeActivity.class);
    }
}
