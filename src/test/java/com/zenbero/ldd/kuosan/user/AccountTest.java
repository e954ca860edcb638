/*
 * Robolectric tests for the account screens: registration with the SMS code the StubServer
 * records, login, password recovery, profile editing, password change, logout and the phone-change
 * screen. Input checks are also tested, and they must refuse before anything is sent. The public
 * static helpers at the top build activities, follow started intents through the application's
 * shadow, type into and read TextViews, and wait on conditions through AppRun.pumpUntil. Most job
 * tests first call register to create and store a merchant with a fresh phone, then act on screens
 * built afterwards.
 */
package com.zenbero.ldd.kuosan.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevex.common.db.dao.impl.UserDaoImpl;
import com.quarevex.common.model.User;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.view.activity.WebActivity;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.activity.PersonInfoActivity;
import com.zenbero.ldd.kuosan.my.activity.ResetPasswordActivity;
import com.zenbero.ldd.kuosan.my.activity.ResetPhoneActivity;
import com.zenbero.ldd.kuosan.my.fragment.MeFragment;
import com.zenbero.ldd.kuosan.user.activity.FindPswActivity;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.activity.RegisterActivity;
import com.zenbero.ldd.kuosan.user.activity.RegisterAgreementActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: register, log in, find the password, profile, change the password, log out, change phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The seed is (ms % 10000000) * 100; for example, a clock ending in 1234567 gives 123456700.
     * Being static and atomic, the counter is shared by every caller in the JVM without two
     * callers getting the same value.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 10000000L * 100);

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = AppRun.server();
    }

    // ---------------------------------------------------------------- shared with HomeAndMyTabTest

    /** A phone number no other test of this JVM run uses (the stand-in keeps its merchants). */
    public static String newPhone() {
        // The modulo keeps at most nine digits and %09d pads them with zeros, so every result is
        // eleven characters starting with 15. For example, counter 5 gives 15000000005 and counter
        // 123456701 gives 15123456701.
        return String.format("15%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    /** The next started activity of that class; starts of other classes before it are skipped. */
    public static Intent started(Class<? extends Activity> expected) {
        // Each pass consumes one recorded start from the application's shadow, so skipped starts
        // are lost to later calls. Intents without a component are also skipped, and fail throws
        // when the list runs out.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                return i;
            }
        }
        fail("not started: " + expected.getSimpleName());
        return null;
    }

    public static <T extends Activity> T open(Class<T> expected) {
        // Building with the started intent passes its extras to the new activity; that start is
        // consumed.
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    public static <T extends Activity> T build(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks, then runs the main looper once (dialog buttons reach their listeners through it). */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        AppRun.pump(0);
    }

    /**
     * Reads the android.R.id.message view that AlertDialog uses for its text.
     */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns pumpUntil's boolean with a limit of 15000, so callers must assert it themselves.
        return AppRun.pumpUntil(done, 15000);
    }

    public static boolean waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, and equals on a null latest toast is false, so an
        // earlier toast with the same text no longer counts once another replaces it.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 1 from the login screen up to the server's dialog; the merchant is then stored. */
    public static RegisterActivity register(StubServer server, String phone, String password) throws Exception {
        // The login screen's register link must start RegisterActivity, and open consumes that
        // start.
        build(LoginActivity.class).findViewById(R.id.tvRegisterAccount).performClick();
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, R.id.etPhoneNumber, phone);
        click(reg.findViewById(R.id.tvGetCheckCode));
        assertTrue("no SMS code", waitFor(() -> server.lastCode(phone) != null));
        type(reg, R.id.etCheckCode, server.lastCode(phone));
        type(reg, R.id.etPassword, password);
        click(reg.findViewById(R.id.btnRegister));
        // The dialog is left open for the caller, which checks or answers it.
        assertTrue("no dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        return reg;
    }

    public static View meView(HomeActivity home, int id) {
        // Uses the first attached MeFragment's view.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no MeFragment");
    }

    public static String meText(HomeActivity home, int id) {
        return ((TextView) meView(home, id)).getText().toString();
    }

    /**
     * Only clicks login and does not wait; callers wait for the toast that follows.
     */
    private static void logIn(String phone, String password) {
        LoginActivity login = build(LoginActivity.class);
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static PersonInfoActivity detailsShown(PersonInfoActivity info, String phone) throws Exception {
        // The phone appearing in tvPhoneExtral is taken as the sign that the details have loaded.
        assertTrue(waitFor(() -> phone.equals(text(info, R.id.tvPhoneExtral))));
        return info;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = register(server, phone, "pw1234");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册成功", message(dialog));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        started(HomeActivity.class);
        // Once the home start is consumed, no further start may be left, so the home screen was
        // started only once.
        assertNull("the home screen opens once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(reg.isFinishing());
        User user = new LocalUserStore(reg).getLocalUser();
        assertEquals(phone, user.getMoblephone());
        // The token saved in PreferenceStore must match the stored local user's token.
        assertEquals(user.getToken(), PreferenceStore.getInstance(reg).getToken());
    }

    @Test
    public void agreementOpens() {
        build(RegisterActivity.class).findViewById(R.id.tvRegisterAgreement).performClick();
        Intent web = started(WebActivity.class);
        assertEquals("注册协议", web.getStringExtra("title"));
        assertEquals("http://cdn.example/agreement.html", web.getStringExtra("url"));
        // The agreement screen built on its own shows the same title the WebActivity intent
        // carried.
        assertEquals("注册协议", text(build(RegisterAgreementActivity.class), R.id.tvTitle));
    }

    @Test
    public void logInAndWrongPassword() throws Exception {
        String phone = newPhone();
        register(server, phone, "pw1234");
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Preferences are cleared, so after the wrong password the stored user id is still 0; only
        // a successful login stores it again.
        prefs.clearAll();
        logIn(phone, "wrong1");
        assertTrue(waitForToast("用户名或密码错误"));
        assertEquals(0, prefs.getUserId());
        logIn(phone, "pw1234");
        assertTrue(waitForToast("登录成功"));
        started(HomeActivity.class);
        LocalUserStore store = new LocalUserStore(RuntimeEnvironment.getApplication());
        User user = store.getLocalUser();
        assertEquals(phone, user.getMoblephone());
        assertEquals(user.getToken(), prefs.getToken());
        // Every ratio is kept in the local table.
        user.setRatio2(0.25);
        // The edited user is saved straight to the table, and reading it back must give exactly
        // 0.25 (delta 0).
        new UserDaoImpl(RuntimeEnvironment.getApplication()).save(user);
        assertEquals(0.25, store.getLocalUser().getRatio2(), 0);
    }

    @Test
    public void findPassword() throws Exception {
        String phone = newPhone();
        register(server, phone, "old123");
        build(LoginActivity.class).findViewById(R.id.tvForgetPwd).performClick();
        FindPswActivity find = open(FindPswActivity.class);
        type(find, R.id.etPhoneNumber, phone);
        // The code recorded during register is kept so the wait below can tell a new code from the
        // old one; if the server issued the same code again, the wait would run to its limit and
        // fail.
        String oldCode = server.lastCode(phone);
        click(find.findViewById(R.id.tvGetCheckCode));
        assertTrue(waitFor(() -> !server.lastCode(phone).equals(oldCode)));
        type(find, R.id.etCheckCode, server.lastCode(phone));
        type(find, R.id.etNewPassword, "new456");
        type(find, R.id.etConfirmPassword, "new456");
        click(find.findViewById(R.id.btnNext));
        assertTrue(waitForToast("密码重置成功"));
        assertTrue(find.isFinishing());
        // After the reset the old password must be refused and the new one accepted.
        logIn(phone, "old123");
        assertTrue(waitForToast("用户名或密码错误"));
        logIn(phone, "new456");
        assertTrue(waitForToast("登录成功"));
    }

    @Test
    public void profileShowsAndSaves() throws Exception {
        String phone = newPhone();
        register(server, phone, "pw1234");
        HomeActivity home = build(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertTrue(waitFor(() -> phone.equals(meText(home, R.id.tvName))));
        meView(home, R.id.tvName).performClick();
        PersonInfoActivity info = detailsShown(open(PersonInfoActivity.class), phone);
        assertEquals(phone, text(info, R.id.etNameExtral));
        // A newly registered merchant starts with an empty QQ field.
        assertEquals("", text(info, R.id.etQQExtral));
        type(info, R.id.etNameExtral, "小店" + phone);
        type(info, R.id.etQQExtral, "12345");
        click(info.findViewById(R.id.tvRight));
        assertTrue(waitForToast("保存成功"));
        assertTrue(waitFor(() -> ("小店" + phone).equals(meText(home, R.id.tvName))));
        // A freshly built PersonInfoActivity reloads the details, so the QQ value comes from the
        // server, not from the edited screen.
        assertEquals("12345", text(detailsShown(build(PersonInfoActivity.class), phone), R.id.etQQExtral));
    }

    @Test
    public void changePassword() throws Exception {
        String phone = newPhone();
        register(server, phone, "pw1234");
        PersonInfoActivity info = detailsShown(build(PersonInfoActivity.class), phone);
        click(info.findViewById(R.id.rlPassword));
        // Robolectric does not route results between separately built activities, so the reset
        // screen is built from the recorded intent and its result is handed back with
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, request.intent).setup().get();
        type(reset, R.id.etCurrentPassword, "pw1234");
        type(reset, R.id.etNewPassword, "new789");
        type(reset, R.id.etConfirmPassword, "new789");
        click(reset.findViewById(R.id.btnNext));
        assertTrue(reset.isFinishing());
        shadowOf(info).receiveResult(request.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        // The new password is shown on the info screen before saving; saving sends it, and only
        // after that does login with it succeed.
        assertEquals("new789", text(info, R.id.tvPassWordExtral));
        click(info.findViewById(R.id.tvRight));
        assertTrue(waitForToast("保存成功"));
        logIn(phone, "new789");
        assertTrue(waitForToast("登录成功"));
    }

    @Test
    public void logOut() throws Exception {
        String phone = newPhone();
        register(server, phone, "pw1234");
        PersonInfoActivity info = detailsShown(build(PersonInfoActivity.class), phone);
        // On this screen btnNext asks to log out; confirming clears the local user, sets the token
        // to an empty string and starts LoginActivity.
        click(info.findViewById(R.id.btnNext));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗?", message(dialog));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new LocalUserStore(info).hasLocalUser());
        assertEquals("", PreferenceStore.getInstance(info).getToken());
        started(LoginActivity.class);
        assertTrue(info.isFinishing());
    }

    @Test
    public void resetPhoneOpens() throws Exception {
        ResetPhoneActivity screen = build(ResetPhoneActivity.class);
        assertEquals("修改手机号", text(screen, R.id.tvTitle));
        // With no phone entered, the code button must start nothing and leave the screen open.
        click(screen.findViewById(R.id.tvGetCheckCode));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    // ---------------------------------------------------------------- rules

    /** Each check shows its own message and nothing is sent: no progress dialog, no countdown. */
    @Test
    public void registerRulesSendNothing() throws Exception {
        RegisterActivity reg = build(RegisterActivity.class);
        // Each row fills all three fields and expects the toast in its last cell, in check order:
        // phone empty, a ten-digit phone, code empty, password empty.
        String[][] steps = {
                {"", "", "", "手机号不能为空"},
                {"1380013800", "", "", "手机号输入有误"},
                {"13800138000", "", "", "验证码不能为空"},
                {"13800138000", "123456", "", "密码不能为空"},
        };
        for (String[] s : steps) {
            type(reg, R.id.etPhoneNumber, s[0]);
            type(reg, R.id.etCheckCode, s[1]);
            type(reg, R.id.etPassword, s[2]);
            click(reg.findViewById(R.id.btnRegister));
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // Every field is now valid, but the agreement box is unchecked, which must still refuse
        // the registration.
        type(reg, R.id.etPassword, "pw1234");
        ((CheckBox) reg.findViewById(R.id.cbAgreement)).setChecked(false);
        click(reg.findViewById(R.id.btnRegister));
        assertEquals("请仔细阅读并接受示例协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(reg, R.id.etPhoneNumber, "123");
        // A three-digit phone is refused and the button stays enabled, so no countdown started.
        click(reg.findViewById(R.id.tvGetCheckCode));
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.tvGetCheckCode).isEnabled());
    }

    @Test
    public void passwordRulesSendNothing() throws Exception {
        FindPswActivity find = build(FindPswActivity.class);
        click(find.findViewById(R.id.tvGetCheckCode));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(find.findViewById(R.id.tvGetCheckCode).isEnabled());
        // Each row sets all four fields: a five-digit phone, then a missing code, then two new
        // passwords that differ.
        String[][] steps = {
                {"12345", "", "", "", "输入的手机号有误"},
                {"13800138000", "", "", "", "验证码不能为空"},
                {"13800138000", "123456", "abc123", "abc124", "前后输入密码不一致"},
        };
        for (String[] s : steps) {
            type(find, R.id.etPhoneNumber, s[0]);
            type(find, R.id.etCheckCode, s[1]);
            type(find, R.id.etNewPassword, s[2]);
            type(find, R.id.etConfirmPassword, s[3]);
            click(find.findViewById(R.id.btnNext));
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        logIn("", "pw1234");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A password of one space gets the same toast as an empty password.
        logIn("13800138000", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ResetPasswordActivity reset = build(ResetPasswordActivity.class);
        type(reset, R.id.etCurrentPassword, "pw1234");
        type(reset, R.id.etNewPassword, "abc123");
        type(reset, R.id.etConfirmPassword, "abc124");
        // A mismatched new password keeps the reset screen open.
        click(reset.findViewById(R.id.btnNext));
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void wrongCodeAndSecondRegistrationAreRefused() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = build(RegisterActivity.class);
        type(reg, R.id.etPhoneNumber, phone);
        click(reg.findViewById(R.id.tvGetCheckCode));
        assertTrue(waitFor(() -> server.lastCode(phone) != null));
        // Picks a code that surely differs from the recorded one: 111111 if the server sent
        // 000000, otherwise 000000.
        type(reg, R.id.etCheckCode, server.lastCode(phone).equals("000000") ? "111111" : "000000");
        type(reg, R.id.etPassword, "pw1234");
        click(reg.findViewById(R.id.btnRegister));
        assertTrue(waitForToast("验证码错误"));
        // A refused code stores no user; the retry with the right code must store one.
        assertFalse(new LocalUserStore(reg).hasLocalUser());
        type(reg, R.id.etCheckCode, server.lastCode(phone));
        click(reg.findViewById(R.id.btnRegister));
        assertTrue(waitFor(() -> new LocalUserStore(reg).hasLocalUser()));

        RegisterActivity second = build(RegisterActivity.class);
        type(second, R.id.etPhoneNumber, phone);
        click(second.findViewById(R.id.tvGetCheckCode));
        assertTrue(waitForToast("该手机号已注册"));
        // Advancing the main looper clock by two seconds lets any timer on the code button run
        // before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the code button stays reset", second.findViewById(R.id.tvGetCheckCode).isEnabled());
        // Clears the recorded toasts; otherwise the earlier toast with the same text would satisfy
        // the next wait at once.
        ShadowToast.reset();
        type(second, R.id.etCheckCode, "123456");
        type(second, R.id.etPassword, "pw1234");
        click(second.findViewById(R.id.btnRegister));
        assertTrue(waitForToast("该手机号已注册"));
    }
}
