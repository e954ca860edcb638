/*
 * Robolectric tests that drive the activation, purchase and invite-code screens against the
 * StubServer and check the resulting toasts, texts, started activities and PayEvent codes. Each
 * test starts after AppRun.reset() and AppRun.server(), then registers one or more merchants
 * through Merchants before building any activity. A PayEvents subscriber on the default EventBus
 * collects the code of every PayEvent posted during the test. The assertions use it to tell
 * whether a payment result was broadcast at all.
 */
package com.zenbero.ldd.kuosan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.my.activity.PromotionActivity;
import com.zenbero.ldd.kuosan.pay.activity.PayPurchaseActivity;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: activation and purchase against the licence and billing stand-in, and the gates of an unpaid merchant. */
@RunWith(RobolectricTestRunner.class)
public class ActivationAndPurchaseTest {

    /** Records the PayEvents posted. */
    public static class PayEvents {
        /**
         * Codes are kept in posting order. JUnit 4 makes a new test instance per method, so the
         * list starts empty in every test.
         */
        final List<Integer> codes = new ArrayList<>();

        /**
         * greenrobot EventBus delivers to public methods named onEvent by parameter type, so this
         * receives each PayEvent posted on the default bus while registered.
         */
        public void onEvent(PayEvent event) {
            codes.add(event.getCode());
        }
    }

    private final PayEvents events = new PayEvents();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        AppRun.server();
        // Registered before any activity is built, so events posted while the screens run are all
        // recorded.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus is a process-wide singleton that outlives this instance, so without this
        // a later test's events would also land in this list.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Consumes the next start recorded by the activity's shadow and returns its class name. With
     * no recorded start, or an intent without a component, this throws NullPointerException
     * instead of returning.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void activationCodeIsRefusedByTheLicenceServer() throws Exception {
        Merchants.register();
        CodeActivationActivity a = Robolectric.buildActivity(CodeActivationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etActiveCode)).setText("ABCD-1234");
        a.findViewById(R.id.btnActivate).performClick();
        assertTrue(AppRun.toast("激活码无效"));
        assertFalse(a.isFinishing());
        assertTrue(events.codes.isEmpty());
    }

    /** 我的 shows 前往激活; the order stays unpaid until the test pays it, then PayEvent 1 makes 我的 show 已激活. */
    @Test
    public void purchaseIsUnpaidUntilPaidThenMeTabShowsActivated() throws Exception {
        Merchants.register();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertTrue(AppRun.shows(home.get(), R.id.tvActivateExtral, "前往激活"));
        home.get().findViewById(R.id.rlActivate).performClick();
        // The row click only starts CodeActivationActivity; the purchase screen below is built
        // directly, not through that start.
        assertEquals(CodeActivationActivity.class.getName(), started(home.get()));

        PayPurchaseActivity pay = Robolectric.buildActivity(PayPurchaseActivity.class).setup().get();
        assertTrue(AppRun.shows(pay, R.id.tvExpireTime, "尚未购买或已到期"));
        assertTrue(AppRun.shows(pay, R.id.tvAmount, "价格：￥199"));
        // btnPay creates an order on the server. Its amount is shown as 199.0, while tvAmount
        // showed the price as 199.
        pay.findViewById(R.id.btnPay).performClick();
        assertTrue(AppRun.shows(pay, R.id.tvOrder, "金额：￥199.0"));
        // Querying before the server marks the order paid must give the unpaid toast and post no
        // event.
        pay.findViewById(R.id.btnQuery).performClick();
        assertTrue(AppRun.toast("订单未支付"));
        assertTrue(events.codes.isEmpty());

        // The last id in orderIds() is taken to be the order btnPay just created.
        List<String> orders = AppRun.server().orderIds();
        AppRun.server().markPaid(orders.get(orders.size() - 1));
        pay.findViewById(R.id.btnQuery).performClick();
        assertTrue(AppRun.toast("支付成功"));
        assertTrue(pay.isFinishing());
        // Exactly one PayEvent, with code 1. The home screen, alive since the start of the test,
        // then shows the activated text without being rebuilt.
        assertEquals(List.of(1), events.codes);
        assertTrue(AppRun.shows(home.get(), R.id.tvActivateExtral, "已激活"));
        home.destroy();
    }

    /** The stand-in checks an inviter's code; with a good one the order is ActivateMerchantTool's, at the discounted price. */
    @Test
    public void inviterCodeIsCheckedAndDiscountsTheOrder() throws Exception {
        // The first merchant serves only as the inviter, and just its code is kept. The second
        // register() stores the new merchant as the local user, so the purchase screen runs for
        // that one.
        String code = Merchants.inviteCode(Merchants.register());
        Merchants.register();
        PayPurchaseActivity pay = Robolectric.buildActivity(PayPurchaseActivity.class).setup().get();
        EditText codeEdit = pay.findViewById(R.id.etInviteCode);
        // A code belonging to no merchant must be refused before the inviter's real code is
        // accepted.
        codeEdit.setText("NO0000");
        pay.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppRun.toast("邀请码无效"));
        codeEdit.setText(code);
        pay.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppRun.toast("邀请码验证成功"));
        pay.findViewById(R.id.btnPay).performClick();
        // With the verified code the order amount is 179.0, against the 199.0 seen without a code.
        assertTrue(AppRun.shows(pay, R.id.tvOrder, "金额：￥179.0"));
    }

    /** An unpaid merchant: the article's share stops at the activation prompt, the promotion screen hides the code. */
    @Test
    public void unpaidMerchantIsStoppedAtTheGates() throws Exception {
        Merchants.register();
        Article article = new Article();
        article.setArticleId("20001");
        Intent intent = new Intent().putExtra("article", article).putExtra("editor", 1);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        AppRun.pump(300);
        detail.findViewById(R.id.llShare).performClick();
        // The prompt may appear only after asynchronous work, so the test waits for a showing
        // AlertDialog within a limit of 10000.
        assertTrue(AppRun.pumpUntil(() -> prompt() != null, 10000));
        TextView message = prompt().findViewById(android.R.id.message);
        assertEquals("尊敬的用户，该软件尚未激活,请激活后使用。", message.getText().toString());
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pump after the button click lets posted work run before the recorded start is read.
        AppRun.pump(100);
        assertEquals(CodeActivationActivity.class.getName(), started(detail));

        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        // Without a purchase the promotion screen shows a prompt in tvPromoCode instead of a code.
        assertTrue(AppRun.shows(promotion, R.id.tvPromoCode, "请先购买"));
    }

    /**
     * Returns the first support-library AlertDialog among the dialogs Robolectric recorded as
     * shown that is still showing, or null. A platform android.app.AlertDialog does not pass this
     * instanceof check.
     */
    private static AlertDialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
