/*
 * Drives the home screen and its 我的 tab under Robolectric against the StubServer from AppRun. It
 * covers the update dialogs at launch, tab switching and the double back press, and the merchant
 * details and links on the 我的 tab. It also covers the activation row, the system config fetch with
 * its stored copy, and the message centre. Each test starts from AppRun.reset, and the server's
 * contact data and app versions are put back afterwards so one test's changes don't reach the
 * next. Helpers register through the screens, move the pager, wait for new dialogs, and empty the
 * queue of started screens so a later check sees only the intent a click caused.
 */
package com.zenbero.ldd.kuosan.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.view.activity.WebActivity;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.LddWebActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.ArticleApi;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.activity.MyArticleActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.InsertArticelReq;
import com.zenbero.ldd.kuosan.config.store.ConfigDaoImpl;
import com.zenbero.ldd.kuosan.database.helper.DatabaseHelper;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.my.activity.HelpCenterActivity;
import com.zenbero.ldd.kuosan.my.activity.MessageCenterActivity;
import com.zenbero.ldd.kuosan.my.activity.UseHelpActivity;
import com.zenbero.ldd.kuosan.pay.MerchantToolService;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolReq;
import com.zenbero.ldd.kuosan.user.AccountTest;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantToolSysConfigPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.zenbero.ldd.kuosan.user.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: update check, tabs and exit, the 我的 tab, system config, message centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMyTabTest {

    /**
     * The server from AppRun, fetched again after each reset.
     */
    private StubServer server;
    private Application app;
    /** The stand-in's contact info (its data file's, which a test may change) and a copy to put back. */
    private JSONObject contact;
    private JSONObject givenContact;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Read through reflection from the server's private data field. Changing this object
        // changes what the server replies, and the clone keeps the values to restore.
        contact = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONObject("ContactUs");
        givenContact = (JSONObject) contact.clone();
    }

    @After
    public void restoreServer() {
        // Puts back the version pair the other tests expect, since the update tests change it;
        // updateBranches shows this pair gives an optional update.
        server.setAppVersions("2.4", "2.0");
        // putAll overwrites each key held in the copy, so any value a test changed is put back.
        contact.putAll(givenContact);
    }

    private static HomeActivity home() throws Exception {
        return (HomeActivity) AppRun.launch();
    }

    /**
     * Index 0 is the 统计 page, 1 the 微丢丢 page and 2 the 我的 page, as tabsSwitchAndBackTwiceExits
     * shows.
     */
    private static void page(HomeActivity home, int index) {
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(index);
    }

    /** Forgets the screens started so far (the other tabs start their own). */
    private void drain() {
        // Each call takes one intent off the queue, so the empty loop stops once none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Registered through the screens, on the 我的 tab with the merchant's details shown. */
    private HomeActivity myTab(String phone) throws Exception {
        AccountTest.register(server, phone, "pw1234");
        HomeActivity home = home();
        page(home, 2);
        // The 我的 tab shows the registered phone in tvName once the merchant's details have loaded.
        assertTrue(waitFor(() -> phone.equals(meText(home, R.id.tvName))));
        // Emptied after loading so that started() later sees only intents caused by the test's own
        // clicks, not those the tabs started.
        drain();
        return home;
    }

    private static AlertDialog updateDialogAfter(AlertDialog before) throws Exception {
        // Waits for a dialog other than the given one, so a dialog left from an earlier launch
        // isn't taken for the new update dialog; null accepts any dialog.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Sets the flag when the server's reply arrives. */
    private static RpcCallback<NomalResponse> replied(boolean[] flag) {
        // The flag is a one-element array so the anonymous class can set it. onError leaves it
        // false, so a failed call makes the caller's waitFor fail.
        return new RpcCallback<NomalResponse>(NomalResponse.class) {
            @Override
            public void onSuccess(NomalResponse data) {
                flag[0] = true;
            }

            @Override
            public void onError(LDDException e) {
            }
        };
    }

    // ---------------------------------------------------------------- update check

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // Both versions equal means a forced update, as updateBranches also shows.
        server.setAppVersions("2.4", "2.4");
        HomeActivity home = home();
        click(updateDialogAfter(null).getButton(BUTTON_POSITIVE));
        // Accepting first shows a progress dialog for the download, then a support-library dialog
        // asking to install.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        android.support.v7.app.AlertDialog install = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载完成,请安装", message(install));
        click(install.getButton(BUTTON_POSITIVE));
        Intent view;
        // Other screens may have been started first, so intents are skipped until the ACTION_VIEW
        // one that opens the downloaded package.
        do {
            view = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(view.getAction()));
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The install intent points at the downloaded file, which must hold some bytes.
        assertTrue(new java.io.File(view.getData().getPath()).length() > 0);
        assertTrue(home.isFinishing());
    }

    /** Forced and declined closes the screen; optional and postponed keeps it; none shows nothing. */
    @Test
    public void updateBranches() throws Exception {
        server.setAppVersions("2.4", "2.4");
        HomeActivity forced = home();
        // Declining a forced update finishes the home screen.
        click(updateDialogAfter(null).getButton(BUTTON_NEGATIVE));
        assertTrue(forced.isFinishing());

        server.setAppVersions("2.4", "2.0");
        // The earlier dialog is kept so that the wait below needs a newly shown one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        HomeActivity optional = home();
        click(updateDialogAfter(before).getButton(BUTTON_NEGATIVE));
        assertFalse(optional.isFinishing());

        // With these versions no update dialog appears: after 1.5 seconds of pumping, the latest
        // dialog is still the one from before.
        server.setAppVersions("2.3", "2.0");
        before = ShadowAlertDialog.getLatestAlertDialog();
        home();
        AppRun.pump(1500);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---------------------------------------------------------------- tabs and exit

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        HomeActivity home = home();
        // The strip's first child holds one view per tab; on launch, tab 1 is the selected one.
        ViewGroup tabs = (ViewGroup) home.tabStrip.getChildAt(0);
        assertEquals(R.drawable.iconfont_bianji_select, icon(tabs, 1));
        tabs.getChildAt(0).performClick();
        assertEquals("统计", text(home, R.id.tvTitle));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mToolbar).getVisibility());
        assertEquals(R.drawable.iconfont_tongji_select, icon(tabs, 0));
        assertEquals(R.drawable.iconfont_bianji_nomal, icon(tabs, 1));
        page(home, 2);
        assertEquals("个人中心", text(home, R.id.tvTitle));
        assertEquals(View.GONE, home.findViewById(R.id.mToolbar).getVisibility());
        assertEquals(R.drawable.iconfont_huiyuanzhuanqu_select, icon(tabs, 2));
        tabs.getChildAt(1).performClick();
        assertEquals("微丢丢", text(home, R.id.tvTitle));

        // The first back press is consumed and only shows a toast; the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    private static int icon(ViewGroup tabs, int index) {
        // Each tab view's first child is its icon. Its shadow gives the drawable resource it was
        // made from, which tells the selected icon from the normal one.
        ImageView icon = (ImageView) ((ViewGroup) tabs.getChildAt(index)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    // ---------------------------------------------------------------- 我的 tab

    @Test
    public void myTabLoggedOutOpensLogin() throws Exception {
        HomeActivity home = home();
        // Launch intents are dropped first, so the login screen found below is the one the 我的 tab
        // opened.
        drain();
        page(home, 2);
        started(LoginActivity.class);
    }

    @Test
    public void myTabShowsMerchantAndOpensItsPages() throws Exception {
        // Set on the server's live data before the tab loads, so its reply carries these values.
        contact.put("WeChat", "kf_wechat");
        contact.put("QQ", "200000000");
        contact.put("Phone", "400-111-2222");
        HomeActivity home = myTab(newPhone());
        assertTrue(waitFor(() -> meText(home, R.id.tvCall).equals("服务专线:400-111-2222")));
        assertEquals("客服微信:kf_wechat", meText(home, R.id.tvWeiXinId));
        assertEquals("QQ群:200000000", meText(home, R.id.tvQQ));
        assertEquals("普通会员", meText(home, R.id.tvMemberLevel));
        // A newly registered merchant has no reward and is not yet activated.
        assertEquals("已奖励0元", meText(home, R.id.tvPromotionExtral));
        assertEquals("前往激活", meText(home, R.id.tvActivateExtral));
        assertEquals(View.VISIBLE, meView(home, R.id.rlActivate).getVisibility());
        meView(home, R.id.rlActivate).performClick();
        started(CodeActivationActivity.class);

        // Long-clicking the QQ or WeChat line copies the bare value without its label.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        meView(home, R.id.tvQQ).performLongClick();
        assertEquals("200000000", clipboard.getText().toString());
        assertEquals("已复制 200000000", ShadowToast.getTextOfLatestToast());
        meView(home, R.id.tvWeiXinId).performLongClick();
        assertEquals("kf_wechat", clipboard.getText().toString());

        meView(home, R.id.tvMemberLevel).performClick();
        Intent rules = started(WebActivity.class);
        assertEquals("规则说明", rules.getStringExtra("title"));
        assertEquals("http://cdn.app.example/pages/rade.html", rules.getStringExtra("url"));
        meView(home, R.id.rlHotArticle).performClick();
        assertEquals("联系方式", started(WebActivity.class).getStringExtra("title"));
        meView(home, R.id.rlMyArticle).performClick();
        started(MyArticleActivity.class);
        meView(home, R.id.tvCall).performClick();
        // The phone line opens the dialer with the number that follows its label.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-111-2222", dial.getDataString());
        meView(home, R.id.rlHelp).performClick();
        // The help centre's use-help row opens the tutorial screen, whose web view is given data
        // to load.
        open(HelpCenterActivity.class).findViewById(R.id.rlUseHelp).performClick();
        UseHelpActivity use = open(UseHelpActivity.class);
        assertEquals("使用教程", text(use, R.id.tvTitle));
        assertNotNull(shadowOf((WebView) use.findViewById(R.id.webView)).getLastLoadData());
    }

    /** Hidden when the stored config says so; "前往激活" until paid (above); "已激活" and its dialog once paid. */
    @Test
    public void activationRowStates() throws Exception {
        AccountTest.register(server, newPhone(), "pw1234");
        // Places the activation order through the RPC service directly and marks it paid on the
        // server, so the merchant counts as activated without the pay screens.
        ActivateMerchantToolReq order = new ActivateMerchantToolReq();
        order.setMerchantId(new LocalUserStore(app).getLocalUser().getMerchantId());
        boolean[] ordered = new boolean[1];
        RpcService.create(MerchantToolService.class).activateMerchantTool(order, replied(ordered));
        assertTrue(waitFor(() -> ordered[0]));
        // The last order id is the one just placed.
        server.markPaid(server.orderIds().get(server.orderIds().size() - 1));

        // With the stored flag off, the activation row stays hidden even though the merchant has
        // paid.
        PreferenceStore.getInstance(app).setOpenActive(false);
        HomeActivity home = home();
        page(home, 2);
        assertTrue(waitFor(() -> "已激活".equals(meText(home, R.id.tvActivateExtral))));
        assertEquals(View.GONE, meView(home, R.id.rlActivate).getVisibility());
        PreferenceStore.getInstance(app).setOpenActive(true);
        // Paging away and back makes the tab read the flag again, so the row shows once the flag
        // is on.
        page(home, 1);
        page(home, 2);
        assertEquals(View.VISIBLE, meView(home, R.id.rlActivate).getVisibility());
        meView(home, R.id.rlActivate).performClick();
        assertEquals("已成功激活", message(ShadowDialog.getLatestDialog()));
    }

    // ---------------------------------------------------------------- system config

    @Test
    public void systemConfigFetchedOnceThenReadFromStore() throws Exception {
        Dao<LddConfig, Integer> rows = OpenHelperManager.getHelper(app, DatabaseHelper.class).getDao(LddConfig.class);
        // Row 1 is removed so the presenter has no stored config and must fetch it. The flag is
        // cleared so the check below proves the fetch turned it on.
        rows.deleteById(1);
        PreferenceStore.getInstance(app).setOpenActive(false);
        LddConfig[] result = new LddConfig[1];
        boolean[] finished = new boolean[1];
        String[] failed = new String[1];
        MerchantToolSysConfigPresenter presenter = new MerchantToolSysConfigPresenter(new RequestCallback<LddConfig>() {
            public void onStart2() {
            }

            public void onFinish() {
                finished[0] = true;
            }

            public void onFailure(String msg) {
                failed[0] = msg;
            }

            public void onResult(LddConfig config) {
                result[0] = config;
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        // Offline, the fetch fails, and both onFailure and onFinish are called.
        AppRun.offline(() -> {
            presenter.loadConfig();
            assertTrue(waitFor(() -> failed[0] != null));
            return null;
        });
        assertTrue("a failed fetch ends the loading too", finished[0]);
        presenter.loadConfig();
        // Still null right after the call, because the fetched config arrives later through
        // onResult.
        assertNull(result[0]);
        assertTrue(waitFor(() -> result[0] != null));
        // The fetched config carries the server's amount, turns the activation flag on and is
        // saved as row 1.
        assertEquals(199, result[0].getAmount());
        assertTrue(PreferenceStore.getInstance(app).isOpenActive());
        LddConfig stored = new ConfigDaoImpl(app).getConfig(1);
        assertEquals(result[0].getOperateDescription(), stored.getOperateDescription());

        // With row 1 stored, loadConfig hands back the stored row at once with no wait, so the
        // changed description proves it came from the store and not from the server.
        stored.setOperateDescription("stored row");
        new ConfigDaoImpl(app).saveConfig(stored);
        presenter.loadConfig();
        assertEquals("stored row", result[0].getOperateDescription());
    }

    // ---------------------------------------------------------------- messages and web page

    @Test
    public void messageCenterListsArticlesAndOpensOne() throws Exception {
        Activity noUser = build(MessageCenterActivity.class);
        // With no logged-in user, the message centre shows a login prompt.
        assertTrue(AppRun.texts(noUser.getWindow().getDecorView()).contains("请先登录"));

        AccountTest.register(server, newPhone(), "pw1234");
        InsertArticelReq insert = new InsertArticelReq();
        insert.setMerchantId(new LocalUserStore(app).getLocalUser().getMerchantId());
        // Inserting an article for the new merchant gives the message centre something to list.
        insert.setSourceUrl("http://mp.weixin.qq.com/s/catalogue-1");
        boolean[] inserted = new boolean[1];
        RpcService.create(ArticleApi.class).insertArticle(insert, replied(inserted));
        assertTrue(waitFor(() -> inserted[0]));

        MessageCenterActivity messages = build(MessageCenterActivity.class);
        assertEquals("消息中心", text(messages, R.id.tvTitle));
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lvList)).getRefreshableView();
        // The list holds one more row than it has items, as the paging tests count with getCount()
        // - 1. So more than one row means an article has loaded, and position 1 is that first
        // article.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 1));
        list.performItemClick(null, 1, 0);
        Article article = (Article) started(ArticleDetailActivity.class).getSerializableExtra("article");
        assertEquals("春季出游指南", article.getTitle());

        // Built without extras, the web screen still sets up its toolbar and stays open.
        Activity web = build(LddWebActivity.class);
        assertNotNull(web.findViewById(R.id.mToolbar));
        assertFalse(web.isFinishing());
    }
}
