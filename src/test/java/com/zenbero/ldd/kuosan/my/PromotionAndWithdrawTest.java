/*
 * Checks the promotion, invitation and withdrawal screens against the StubServer, with merchants
 * registered, paid, invited and logged in through Merchants rather than through the screens. One
 * inviter with a reward is built on first use and reused by later tests; each test resets AppRun
 * and logs that inviter in again. Screens are built with Robolectric, and screens they start are
 * built from the captured intent. The test pumps the main looper until the server's replies show.
 * The paging tests pull up and down by calling the list's private onReachedEnd and its refresh
 * listener through reflection, and AppRun.offline makes a load fail.
 */
package com.zenbero.ldd.kuosan.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.model.User;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.activity.InviteRecordActivity;
import com.zenbero.ldd.kuosan.my.activity.InviteUrlActivity;
import com.zenbero.ldd.kuosan.my.activity.PromotionActivity;
import com.zenbero.ldd.kuosan.my.activity.WithdrawActivity;
import com.zenbero.ldd.kuosan.my.presenter.WithdrawPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawReq;
import com.zenbero.ldd.kuosan.pay.Merchants;
import com.zenbero.ldd.kuosan.user.activity.QrCodeInviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: promotion, invitation and withdrawal against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionAndWithdrawTest {

    /** A paid inviter whose code one merchant verified and another bought with (and paid): reward 50. */
    private static User inviter;
    /**
     * The inviter's invite code, set together with inviter and reused for the promo code, the
     * share link and the share title.
     */
    private static String code;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    private static User inviter() throws Exception {
        AppRun.server();
        // Built only while the field is null; later calls just log the stored inviter in again.
        if (inviter == null) {
            User a = Merchants.register();
            // Pays without a code. The two merchants below then verify the code and pay with it,
            // which gives the reward of 50 and the two invites the promotion test expects.
            Merchants.pay(a, null);
            code = Merchants.inviteCode(a);
            Merchants.verifyInvite(Merchants.register(), code);
            Merchants.pay(Merchants.register(), code);
            inviter = a;
        }
        return Merchants.login(inviter);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent, checks that it names the expected screen, and builds that
        // screen from it so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PromotionActivity promotion() throws Exception {
        inviter();
        PromotionActivity p = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        // The code is shown upper-cased; once it shows, the server's reply has been applied.
        assertTrue(AppRun.shows(p, R.id.tvPromoCode, code.toUpperCase()));
        return p;
    }

    @Test
    public void promotionShowsRewardInvitesAndCode() throws Exception {
        PromotionActivity p = promotion();
        assertTrue(AppRun.shows(p, R.id.tvReward, "获得奖励：￥50"));
        // Both counts are 2: one merchant verified the code and one paid with it.
        assertEquals("2", ((TextView) p.findViewById(R.id.tvTodayInviteDetail)).getText().toString());
        assertEquals("2", ((TextView) p.findViewById(R.id.tvInviteAllDetail)).getText().toString());
    }

    @Test
    public void shareSharesToTheChannelOrCopiesTheInviteLink() throws Exception {
        PromotionActivity p = promotion();
        // The link uses the code as returned, while the share title holds it upper-cased.
        String link = "http://api.sample-service.example/Invite/" + code;
        p.findViewById(R.id.rlShare).performClick();
        // ShareAction.shared() records each share, so the new one sits at the index the list had
        // before the click.
        int before = ShareAction.shared().size();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        ShareAction shared = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(link, shared.getTargetUrl());
        assertTrue(shared.getTitle().contains(code.toUpperCase()));
        // The panel is opened again; its sixth item copies the link instead of sharing, then
        // closes the panel.
        p.findViewById(R.id.rlShare).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        ListView items = (ListView) shadowOf(panel).getView();
        assertEquals("复制链接", items.getAdapter().getItem(5));
        items.performItemClick(null, 5, 5);
        ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getText().toString());
        assertEquals("已复制链接" + link, ShadowToast.getTextOfLatestToast());
        assertTrue(!panel.isShowing());
    }

    @Test
    public void qrCodeLoadsFromTheServerAndIsSaved() throws Exception {
        PromotionActivity p = promotion();
        p.findViewById(R.id.rlInviteByCode).performClick();
        QrCodeInviteActivity qr = next(p, QrCodeInviteActivity.class);
        ImageView image = qr.findViewById(R.id.ivQrCode);
        // The picture loads from the server in the background, so the looper is pumped for up to
        // 10 seconds.
        assertTrue(AppRun.pumpUntil(() -> image.getDrawable() != null, 10000));
        qr.findViewById(R.id.btnDownload).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving inserts into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(qr.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void inviteUrlLoadsAndRefreshReloads() throws Exception {
        PromotionActivity p = promotion();
        p.findViewById(R.id.rlInviteByUrl).performClick();
        InviteUrlActivity page = next(p, InviteUrlActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://zs.promo.example/mt/invitation/index.html", shadowOf(web).getLastLoadedUrl());
        // The refresh row reloads the page exactly once.
        page.findViewById(R.id.llRefresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /**
     * 11 invited merchants, 10 a page: pull up adds page 2 and then stops; pull down goes back to page 1.
     * A pull-up that fails shows the error; the retry shows page 1 again, and pull up adds page 2.
     */
    @Test
    public void inviteRecordsArePagedUpToTotalPages() throws Exception {
        // Eleven merchants verify p's code, so p has 11 invite records and, since none paid, no
        // reward.
        User p = Merchants.register();
        String pCode = Merchants.inviteCode(p);
        for (int i = 0; i < 11; i++) {
            Merchants.verifyInvite(Merchants.register(), pCode);
        }
        Merchants.login(p);
        InviteRecordActivity a = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.lvInvitation);
        ListView rows = list.getRefreshableView();
        // The adapter holds one row more than the records, hence getCount() - 1; the first page
        // has 10.
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 10, 10000));
        assertEquals("￥0", ((TextView) a.findViewById(R.id.tvTotalReward)).getText().toString());
        // onReachedEnd is what a pull-up calls; with 11 records, the second page adds the last
        // one.
        ReflectionHelpers.callInstanceMethod(list, "onReachedEnd");
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 11, 10000));
        // Lets the pull-up finish before the next one is triggered.
        AppRun.pumpUntil(() -> !list.isRefreshing(), 5000);
        // A further pull-up loads nothing, since both pages have been read: after 500 ms the count
        // is still 11.
        ReflectionHelpers.callInstanceMethod(list, "onReachedEnd");
        AppRun.pump(500);
        assertEquals(11, rows.getAdapter().getCount() - 1);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 10, 10000));

        AppRun.pumpUntil(() -> !list.isRefreshing(), 5000);
        // Offline, the pull-up fails and the list is hidden in favour of its error view.
        AppRun.offline(() -> {
            ReflectionHelpers.callInstanceMethod(list, "onReachedEnd");
            assertTrue(AppRun.pumpUntil(() -> list.getVisibility() == View.GONE, 10000));
            return null;
        });
        a.tryAgain();   // the list's empty view calls it
        // The retry reloads page 1, and the next pull-up brings page 2 again, so paging started
        // over.
        assertTrue(AppRun.pumpUntil(() -> list.getVisibility() == View.VISIBLE, 10000));
        assertEquals(10, rows.getAdapter().getCount() - 1);
        ReflectionHelpers.callInstanceMethod(list, "onReachedEnd");
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 11, 10000));
    }

    /** From the invite records: the balance is prefilled, the withdrawal is listed and the account remembered. */
    @Test
    public void withdrawIsAppliedListedAndAccountRemembered() throws Exception {
        inviter();
        InviteRecordActivity records = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        TextView balance = records.findViewById(R.id.tvWithdrawalAmount);
        // The balance text starts with ￥, so more than one character means the amount has arrived.
        assertTrue(AppRun.pumpUntil(() -> balance.getText().length() > 1, 10000));
        records.findViewById(R.id.btnWithDraw).performClick();
        WithdrawActivity w = next(records, WithdrawActivity.class);
        // The withdraw screen prefills the whole balance, which is the records' text without the
        // ￥.
        assertEquals(balance.getText().toString(), "￥" + ((EditText) w.findViewById(R.id.etWithdraw)).getText());
        ((EditText) w.findViewById(R.id.etZhifubaoAccount)).setText("pay@example.com");
        ((EditText) w.findViewById(R.id.etZhifubaoName)).setText("张三");
        ((EditText) w.findViewById(R.id.etWithdraw)).setText("20");
        w.findViewById(R.id.btnWithDraw).performClick();
        assertTrue(AppRun.toast("申请提现成功"));
        ListView rows = ((PullToRefreshListView) w.findViewById(R.id.lvWithdraw)).getRefreshableView();
        // After the server accepts, the list reloads with a row naming the account, and the next
        // assertion checks its 处理中 state.
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() > 1
                && AppRun.texts(rows).contains("支付宝 pay@example.com"), 10000));
        assertTrue(AppRun.texts(rows).contains("处理中"));

        // A fresh withdraw screen refills the last account used.
        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertEquals("pay@example.com", ((EditText) again.findViewById(R.id.etZhifubaoAccount)).getText().toString());
    }

    /** Each empty field stops the withdrawal before anything is sent; more than the balance is refused by the server. */
    @Test
    public void withdrawChecksFieldsAndBalance() throws Exception {
        inviter();
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        AppRun.pump(300);
        // Field i is filled only after its message shows, so each click finds exactly one empty
        // field, in the order account, name, amount; the toast count grows by one per click.
        String[] messages = {"请输入支付宝账号", "请输入收款人姓名", "请输入提现金额"};
        int[] fields = {R.id.etZhifubaoAccount, R.id.etZhifubaoName, R.id.etWithdraw};
        String[] values = {"pay@example.com", "张三", "."};
        for (int i = 0; i < 3; i++) {
            w.findViewById(R.id.btnWithDraw).performClick();
            AppRun.pump(300);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, ShadowToast.shownToastCount());
            ((EditText) w.findViewById(fields[i])).setText(values[i]);
        }
        w.findViewById(R.id.btnWithDraw).performClick();
        AppRun.pump(300);
        // A lone dot fills the amount field but is not a number, so a fourth toast asks for a
        // valid amount.
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        ((EditText) w.findViewById(R.id.etWithdraw)).setText("100000");
        w.findViewById(R.id.btnWithDraw).performClick();
        assertTrue(AppRun.toast("提现金额超过可用余额"));
    }

    /** 11 withdrawals, 10 a page: after pulling up page 2, a new withdrawal lists page 1 again, newest first. */
    @Test
    public void withdrawAfterPagingShowsTheFirstPage() throws Exception {
        User p = Merchants.register();
        // Another merchant pays with p's code, so p has a balance to withdraw from.
        Merchants.pay(Merchants.register(), Merchants.inviteCode(p));
        Merchants.login(p);
        for (int i = 0; i < 11; i++) {
            WithdrawReq req = new WithdrawReq();
            req.setMerchantId(p.getMerchantId());
            req.setBankAccountNo("old@example.com");
            req.setActualName("张三");
            req.setMoney(1);
            Merchants.Box<NomalResponse> box = new Merchants.Box<>();
            // Each withdrawal goes through the presenter, and Box.await blocks until it answers,
            // so all 11 exist before the screen opens.
            new WithdrawPresenter(box).withdraw(req);
            box.await();
        }
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        PullToRefreshListView list = w.findViewById(R.id.lvWithdraw);
        ListView rows = list.getRefreshableView();
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 10, 10000));
        ReflectionHelpers.callInstanceMethod(list, "onReachedEnd");
        assertTrue(AppRun.pumpUntil(() -> rows.getAdapter().getCount() - 1 == 11, 10000));
        ((EditText) w.findViewById(R.id.etZhifubaoAccount)).setText("new@example.com");
        ((EditText) w.findViewById(R.id.etZhifubaoName)).setText("张三");
        ((EditText) w.findViewById(R.id.etWithdraw)).setText("2");
        // A new withdrawal made after page 2 is shown reloads page 1: the new row appears and the
        // list is back to 10 rows.
        w.findViewById(R.id.btnWithDraw).performClick();
        assertTrue(AppRun.toast("申请提现成功"));
        assertTrue(AppRun.pumpUntil(() -> AppRun.texts(rows).contains("支付宝 new@example.com"), 10000));
        AppRun.pump(300);
        assertEquals(10, rows.getAdapter().getCount() - 1);
    }
}
