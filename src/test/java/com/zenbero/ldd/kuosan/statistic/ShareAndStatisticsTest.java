/*
 * Tests publishing and sharing an article, sharing again from the publish result screen, the
 * statistics list on the home screen, deleting a promoted article, and the activation gate, all
 * with real activities under Robolectric. Screens are built through an ArticleJobsTest instance,
 * whose destroyActivities runs after each test. Other steps use static helpers from
 * ArticleJobsTest such as signIn, catalogue, until, started and clipboard. Promotions and forwards
 * are made directly through the app's presenters with a Merchants.Box, and reads and clicks by
 * opening the share links over HTTP. A share panel is found as the latest showing platform
 * AlertDialog, and the first ListView in its window is used.
 */
package com.zenbero.ldd.kuosan.statistic;

import android.content.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.model.User;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenbero.ldd.kuosan.*;
import com.zenbero.ldd.kuosan.ad.activity.ExtendedAttributeSettingActivity;
import com.zenbero.ldd.kuosan.article.ArticleJobsTest;
import com.zenbero.ldd.kuosan.article.activity.*;
import com.zenbero.ldd.kuosan.article.fragment.StatisticFragment;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.*;
import com.zenbero.ldd.kuosan.article.model.response.AddMerchantArticleRes;
import com.zenbero.ldd.kuosan.article.presenter.*;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.pay.Merchants;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.net.*;
import java.util.*;

import static com.zenbero.ldd.kuosan.article.ArticleJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: publish and share, share again, statistics and delete against the server stand-in; then the gate and progress. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndStatisticsTest {

    private final ArticleJobsTest screens = new ArticleJobsTest();

    @Before
    public void noMerchantStored() throws Exception {
        // Only the reset runs here; each test signs a merchant in itself when it needs one, and
        // one test first checks the screen with nobody signed in.
        AppRun.reset();
    }

    @After
    public void destroyActivities() {
        screens.destroyActivities();
    }

    @Test
    public void publishSharesTheArticleWithTheChosenFootTemplateToTheChannel() throws Exception {
        // The template name given here is later expected both in the detail screen's foot view and
        // in the page behind the shared link.
        graphicTemplate(signIn(true), "海边民宿");
        Article article = catalogue()[2];
        ArticleDetailActivity detail = screens.openDetail(article, 1);
        // Sharing waits until the foot view shows the chosen template.
        until(() -> AppRun.texts(detail.findViewById(R.id.flFoot)).contains("海边民宿"));

        // Item 0 of the panel is the one expected to share to WEIXIN.
        ShareAction share = share(detail, 0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("家常菜的十种做法", share.getTitle());
        assertEquals("简单易学", share.getText());
        assertEquals(article.getTitlePicUrl(), share.getMedia().toUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享成功啦"));
        assertTrue(get(share.getTargetUrl()).contains("海边民宿"));   // the link's page has the chosen template

        AppRun.pump(1000);
        // Item 5 of the panel copies the link instead of sharing; the test waits for the copy
        // toast.
        shadowOf(sharePanel(detail)).performItemClick(5);
        until(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clipboard().getText().toString().startsWith("http://api.sample-service.example/Share/"));
        AppRun.pump(1000);
        // The panel is opened again only so that a platform dialog is the latest; its positive
        // button must start ExtendedAttributeSettingActivity with the link and the article.
        sharePanel(detail);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = started(ExtendedAttributeSettingActivity.class);
        assertTrue(settings.getStringExtra("url").startsWith("http://api.sample-service.example/Share/"));
        assertEquals(article.getTitle(), ((Article) settings.getSerializableExtra("article")).getTitle());
    }

    @Test
    public void shareAgainSharesToTheChannelOrCopiesTheLink() throws Exception {
        String link = "http://api.sample-service.example/Share/1";
        Article article = new Article();
        article.setTitle("再次分享");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePublishResultActivity.class)
                .putExtra("url", link).putExtra("article", article);
        // The same share button is clicked twice: once to share through item 0, once to copy
        // through item 5.
        View share = screens.build(ArticlePublishResultActivity.class, intent).findViewById(R.id.btnShare);
        share.performClick();
        // The list size taken before the click is the index the new share will have.
        int before = ShareAction.shared().size();
        shadowOf(panel()).performItemClick(0);
        ShareAction shared = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(Arrays.asList("再次分享", link), Arrays.asList(shared.getTitle(), shared.getTargetUrl()));
        // Copying puts the url extra itself, unchanged, on the clipboard.
        share.performClick();
        shadowOf(panel()).performItemClick(5);
        assertEquals(link, clipboard().getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /** No merchant: 请先登录; then each tab orders three promoted articles by its count. */
    @Test
    public void statisticsListPromotedArticlesInTheOrderOfEachTab() throws Exception {
        View page = statisticsPage(screens.build(HomeActivity.class, null));
        View empty = page.findViewById(R.id.emptyView);
        // Before signing in, the empty view must show the sign-in text.
        until(() -> AppRun.texts(empty).contains("请先登录"));

        User user = signIn(true);
        Article[] c = catalogue();
        AddMerchantArticleRes a = publish(user, c[0]), b = publish(user, c[1]), cc = publish(user, c[2]);
        get(a.getAdvertUrl(), a.getAdvertUrl(), a.getAdvertUrl(), b.getAdvertUrl(), cc.getAdvertUrl(), cc.getAdvertUrl(),
                b.getAdvertUrl() + "/click", b.getAdvertUrl() + "/click", a.getAdvertUrl() + "/click");
        // Forwards: c[1] twice and c[2] once, so c[0] has none.
        forward(user, b, b, cc);
        ((ViewGroup) empty).getChildAt(1).performClick();
        // list() waits until the list has more than one child, because titles skips child 0, which
        // holds no article row.
        ListView list = list(page);
        // The first tab lists the newest promotion first: c[2], c[1], c[0].
        assertEquals(titles(c, 2, 1, 0), titles(list));
        assertEquals(Arrays.asList(c[2].getTitle(), "未推广", "2次", "-", "1次"), AppRun.texts(list.getChildAt(1)));

        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        // With the counts above, tab 1 expects 0,2,1 (reads 3,2,1), tab 2 expects 1,0,2 (clicks
        // 2,1,0) and tab 3 expects 1,2,0 (forwards 2,1,0).
        int[][] orders = {{0, 2, 1}, {1, 0, 2}, {1, 2, 0}};
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabAt(tab).select();
            List<String> expected = titles(c, orders[tab - 1]);
            // expected is a fresh local in each pass because the lambda needs an effectively final
            // value.
            until(() -> expected.equals(titles(list)));
        }
        // On tab 3 the order is 1,2,0, so position 1, the first article row, is c[1]; the detail
        // then opens with editor 2 rather than the 1 used when publishing.
        shadowOf(list).performItemClick(1);
        Intent intent = started(ArticleDetailActivity.class);
        assertEquals(2, intent.getIntExtra("editor", 0));
        assertEquals(c[1].getArticleId(), ((Article) intent.getSerializableExtra("article")).getArticleId());
        // an existing article keeps its link
        ShareAction sina = share(screens.build(ArticleDetailActivity.class, intent), 4);
        assertEquals(c[1].getTitle() + b.getAdvertUrl(), sina.getText());   // Sina: the link in the text
    }

    @Test
    public void longPressDeleteRemovesThePromotedArticle() throws Exception {
        User user = signIn(true);
        Article[] c = catalogue();
        // Newest first, so row 1 is c[3]; deleting it must leave only c[0].
        publish(user, c[0]);
        publish(user, c[3]);
        ListView list = list(statisticsPage(screens.build(HomeActivity.class, null)));
        // The long-click listener is called directly for position 1, and item 0 of the list in the
        // dialog that appears is taken as the delete action.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        shadowOf(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(0);
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(titles(c, 0), titles(list));
    }

    /** Past the gate, an article the stand-in could not parse shows its status. */
    @Test
    public void unpaidMerchantStopsAtActivationThenTheArticlesStatusIsShown() throws Exception {
        User user = signIn(false);
        Article article = new Article();
        // nanoTime makes the imported URL differ on every run, so a new article is created each
        // time.
        article.setArticleId(importArticle(user, "http://mp.weixin.qq.com/missing/" + System.nanoTime()));
        ArticleDetailActivity detail = screens.openDetail(article, 1);
        detail.findViewById(R.id.llShare).performClick();
        // The gate is a support-library AlertDialog, while share panels are platform ones, so the
        // wait tells them apart.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(gate.getWindow().getDecorView()).contains("尊敬的用户，该软件尚未激活,请激活后使用。"));
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(CodeActivationActivity.class);

        // The merchant pays with no invite code; the same share click then gets past the gate.
        Merchants.pay(user, null);
        AppRun.pump(1000);
        detail.findViewById(R.id.llShare).performClick();
        until(() -> "文章解析失败".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.pump(300);
        // No platform AlertDialog as the latest dialog means the share panel did not open after
        // the failure toast.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
    }

    /**
     * Clicks share on each call, so every call opens a new panel.
     */
    private static ListView sharePanel(ArticleDetailActivity detail) throws Exception {
        detail.findViewById(R.id.llShare).performClick();
        return panel();
    }

    private static ShareAction share(ArticleDetailActivity detail, int channel) throws Exception {
        int before = ShareAction.shared().size();
        shadowOf(sharePanel(detail)).performItemClick(channel);
        // Waits until the share list has grown, then returns the entry at the old size.
        until(() -> ShareAction.shared().size() > before);
        return ShareAction.shared().get(before);
    }

    private static ListView panel() throws Exception {
        // Both conditions are needed: the latest dialog must be a platform AlertDialog, which the
        // support gate dialog is not, and it must still be showing.
        until(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search: a view's children are searched before the view itself, and the first
     * ListView in child order wins. For a view that is not a ViewGroup the loop never runs, so the
     * result is the view itself or null.
     */
    private static ListView listIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The home screen's 统计 page, selected. */
    private static View statisticsPage(HomeActivity home) throws Exception {
        // After selecting page 0 and pumping, the attached StatisticFragment's view is returned;
        // with no such fragment the test fails.
        home.selectPage(0);
        AppRun.pump(300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no StatisticFragment");
    }

    private static ListView list(View page) throws Exception {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvList)).getRefreshableView();
        until(() -> list.getCount() > 1);
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    /**
     * Maps indices to titles in the given order; for example, titles(c, 2, 1, 0) gives c[2], c[1]
     * and c[0]'s titles.
     */
    private static List<String> titles(Article[] articles, int... order) {
        List<String> out = new ArrayList<>();
        for (int i : order) {
            out.add(articles[i].getTitle());
        }
        return out;
    }

    /** Promotes the article as 分享 does (no template). */
    private static AddMerchantArticleRes publish(User user, Article article) throws Exception {
        // No template is set on the request.
        AddMerchantArticleReq req = new AddMerchantArticleReq();
        req.setArticleId(article.getArticleId());
        req.setMerchantId(user.getMerchantId());
        Merchants.Box<AddMerchantArticleRes> res = new Merchants.Box<>();
        new AddMerchantArticlePresenter(res).addMerchantArticle(req);
        return res.await();
    }

    private static void forward(User user, AddMerchantArticleRes... promoted) throws Exception {
        // One request is reused and only the merchant article id changes. Each report is awaited
        // before the next, so passing b twice counts two forwards for b.
        ShareSucceedReq req = new ShareSucceedReq();
        req.setMerchantId(user.getMerchantId());
        for (AddMerchantArticleRes p : promoted) {
            req.setMerchantArticleId(p.getMerchantArticleId());
            Merchants.Box<Object> res = new Merchants.Box<>();
            new ShareSuccessPresenter(res).reportShareSuccess(req);
            res.await();
        }
    }

    /** Readers open the links: a read, or with /click an ad click. */
    private static String get(String... urls) throws Exception {
        String body = null;
        for (String url : urls) {
            // Redirects are not followed, so each body is that of the first response.
            // getInputStream throws for HTTP error statuses, and only the last URL's body is
            // returned.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            try (InputStream in = c.getInputStream()) {
                body = new String(in.readAllBytes(), "UTF-8");
            }
        }
        return body;
    }
}
