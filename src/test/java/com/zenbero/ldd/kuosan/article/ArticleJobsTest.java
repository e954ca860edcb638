/*
 * Drives the article screens of the app against the StubServer in Robolectric: the recommended
 * lists, the paste-a-link import, the article detail, the merchant's own list, the upload service,
 * paging and the offline and empty states. Activities are made through build(), which records each
 * controller so the @After method can pause, stop and destroy them. Screens communicate through
 * started intents, so started() drains Robolectric's queue and returns the last intent for the
 * wanted class. Server-side state such as merchants, imported articles and foot templates is
 * created directly through the app's presenters, with Merchants.Box used to wait for each reply.
 * until() wraps AppRun.pumpUntil with a 20 s limit and turns a timeout into a failed assertion.
 */
package com.zenbero.ldd.kuosan.article;

import android.app.Activity;
import android.content.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.component.*;
import com.quarevex.common.view.fragment.BaseListFragment;
import com.zenbero.ldd.kuosan.*;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.req.UpdateMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.presenter.UpdateMerchantTempletPresenter;
import com.zenbero.ldd.kuosan.article.activity.*;
import com.zenbero.ldd.kuosan.article.fragment.*;
import com.zenbero.ldd.kuosan.article.model.*;
import com.zenbero.ldd.kuosan.article.model.req.*;
import com.zenbero.ldd.kuosan.article.model.response.*;
import com.zenbero.ldd.kuosan.article.presenter.*;
import com.zenbero.ldd.kuosan.pay.Merchants;
import com.zenbero.ldd.kuosan.service.ArticleUploadService;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the article jobs from the app's screens against the server stand-in; then paging, empty and failure states. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * Random mid values give each imported link its own url within a run.
     */
    private static final Random RANDOM = new Random();
    /**
     * Filled only by build(); destroyActivities walks it after every test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void noMerchantStored() throws Exception {
        AppRun.reset();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : controllers) {
            // The calls follow the lifecycle order; destroy expects the activity to be paused and
            // stopped first.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void recommendedArticlesShowCategoryTabsAndHotListsThatOpenTheDetail() throws Exception {
        HomeActivity home = build(HomeActivity.class, null);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The first of the four category tabs is 热门 and the fourth is 科技; the empty-category test
        // below relies on that fourth one.
        until(() -> tabs.getTabCount() == 4);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("科技", tabs.getTabAt(3).getText().toString());

        ListView list = hotList(home).getRefreshableView();
        until(() -> list.getCount() == 3);
        // texts(list) flattens every text in the list: texts.get(0) is the first row's title and
        // texts.get(1) its usage counter.
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("春季出游指南") && texts.contains("开店必读的五个技巧"));
        assertTrue(texts.get(1), texts.get(1).matches("已使用：\\d+次"));
        ImageView thumb = list.getChildAt(1).findViewById(R.id.ivArticlePic);
        // Waits for the image loader to set the thumbnail with its rounded display.
        until(() -> thumb.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // Position 1 is the first article row, because the pull-to-refresh list places its header
        // at 0; that is why the opened article's title is compared with texts.get(0).
        shadowOf(list).performItemClick(1);
        Intent detail = started(ArticleDetailActivity.class);
        assertEquals(1, detail.getIntExtra("editor", 0));
        assertEquals(texts.get(0), ((Article) detail.getSerializableExtra("article")).getTitle());
    }

    /** No merchant: login; an empty clipboard or a text that is no link: a message, nothing sent. */
    @Test
    public void editTabSwitchesToPasteWhereAWechatLinkImportsTheArticle() throws Exception {
        HomeActivity home = build(HomeActivity.class, null);
        Fragment rec = child(home, RecArticleFragment.class);
        // With no merchant stored, both switching to the paste tab and pasting a link start the
        // login screen.
        click(home, R.id.rbCopy);
        assertTrue(child(home, NewCopyLinkFragment.class).isVisible() && rec.isHidden());
        started(LoginActivity.class);
        String link = "http://mp.weixin.qq.com/s?__biz=paste&mid=" + RANDOM.nextInt() + "#wechat_redirect";
        clipboard().setText(link);
        click(home, R.id.llCopyLink);
        started(LoginActivity.class);

        signIn(false);
        // The loop covers a text that is not a link, then a null entry that clears the clipboard;
        // each gives its own toast, and each paste is preceded by a second of pumping.
        for (String text : new String[]{"这不是链接", null}) {
            AppRun.pump(1000);
            if (text == null) {
                clipboard().clearPrimaryClip();
            } else {
                clipboard().setText(text);
            }
            click(home, R.id.llCopyLink);
            assertEquals(text == null ? "剪切板没有内容" : "你粘贴的链接无效,请重新复制链接", ShadowToast.getTextOfLatestToast());
        }
        // Neither failed paste may have started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppRun.pump(1000);
        clipboard().setText(link);
        click(home, R.id.llCopyLink);
        // A valid link imports the article: the detail opens in editor mode with an article id and
        // no url extra.
        Intent detail = started(ArticleDetailActivity.class);
        assertEquals(1, detail.getIntExtra("editor", 0));
        assertNotNull(((Article) detail.getSerializableExtra("article")).getArticleId());
        assertNull(detail.getStringExtra("url"));

        // The two tutorial entries open WebActivity, told apart by their title extra.
        click(home, R.id.tvVideo);
        assertEquals("视频教程", started(WebActivity.class).getStringExtra("title"));
        click(home, R.id.tvGraphic);
        assertEquals("图文教程", started(WebActivity.class).getStringExtra("title"));
        click(home, R.id.rbArticle);
        assertTrue(rec.isVisible() && child(home, NewCopyLinkFragment.class).isHidden());
    }

    /** With no merchant stored: 请先登录 and retry; a given link is shown itself. */
    @Test
    public void articleDetailShowsContentAndTheMerchantsFootTemplates() throws Exception {
        // Index 0 is catalogue-1; see catalogue().
        Article article = catalogue()[0];
        ArticleDetailActivity detail = openDetail(article, 1);
        EmptyView empty = detail.findViewById(R.id.emptyView);
        assertEquals("请先登录", AppRun.texts(empty).get(0));
        // The template must be saved after sign-in but before retry, so that the reload shows it
        // in the foot.
        graphicTemplate(signIn(false), "街角咖啡店");
        // Child 1 of the empty view is its retry button; the failure test below uses the same
        // index.
        empty.getChildAt(1).performClick();
        LddWebView web = detail.findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春暖花开"));
        until(() -> AppRun.texts(detail.findViewById(R.id.flFoot)).contains("街角咖啡店"));

        String link = "http://mp.weixin.qq.com/s/catalogue-1";
        Intent intent = new Intent(detail, ArticleDetailActivity.class).putExtra("article", article).putExtra("url", link);
        // With a url extra the web view loads that url itself instead of rendered article data.
        LddWebView linked = build(ArticleDetailActivity.class, intent).findViewById(R.id.webView);
        until(() -> link.equals(shadowOf(linked).getLastLoadedUrl()));
    }

    @Test
    public void myArticlesListTheMerchantsImportsAndOpenTheDetail() throws Exception {
        // The import is made before the home screen exists, so the list loads it on first display;
        // its count of 2 is the header plus this one article.
        importArticle(signIn(false), "http://mp.weixin.qq.com/s?__biz=mine&mid=" + RANDOM.nextInt());
        HomeActivity home = build(HomeActivity.class, null);
        click(home, R.id.rlMyArticle);
        MyArticleActivity mine = build(MyArticleActivity.class, started(MyArticleActivity.class));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lvList)).getRefreshableView();
        until(() -> list.getCount() == 2);
        assertTrue(AppRun.texts(list).contains("周末市集开张啦"));
        shadowOf(list).performItemClick(1);
        assertEquals("周末市集开张啦", ((Article) started(ArticleDetailActivity.class).getSerializableExtra("article")).getTitle());
    }

    /** MainActivity parses; the upload service, as the paste screen starts it, stores the page. */
    @Test
    public void parsedArticleIsUploadedByTheServiceAndReachesTheDetailScreen() throws Exception {
        // The static parse result is cleared so that the wait below only ends on this run's parse.
        ArticleState.parseModel = null;
        signIn(false);
        HomeActivity home = build(HomeActivity.class, null);
        click(home, R.id.rbCopy);
        clipboard().setText("http://mp.weixin.qq.com/s?__biz=upload&mid=" + RANDOM.nextInt());
        click(home, R.id.llCopyLink);
        ArticleDetailActivity detail = build(ArticleDetailActivity.class, started(ArticleDetailActivity.class));
        click(build(MainActivity.class, new Intent(home, MainActivity.class)), R.id.btnParse);
        until(() -> ArticleState.parseModel != null);

        // The detail's article object is captured before any event, to show later that the upload
        // replaced it.
        Object shown = field(detail, "article");
        // Event 1 makes the paste fragment start ArticleUploadService with editor 0; the service
        // is then driven by hand with that intent.
        child(home, NewCopyLinkFragment.class).onEvent(new ArticleEvent(1));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(0, start.getIntExtra("editor", -1));
        ServiceController<ArticleUploadService> service = Robolectric.buildService(ArticleUploadService.class, start);
        // Flags 0, start id 1; the same controller takes the second command with start id 2.
        service.create().startCommand(0, 1);
        until(() -> PreferenceStore.getInstance(detail).getUploadState() == PreferenceStore.UPLOAD_SUCCESS);
        Article stored = (Article) field(detail, "article");   // replaced through ArticleEvent 2
        assertNotSame(shown, stored);
        assertEquals("周末市集开张啦", stored.getTitle());
        assertTrue(stored.getContent(), stored.getContent().contains("/Pic/"));
        // the service's own event starts no second upload
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // an edit (event 2 of the screen) sends the article alone, without the earlier pictures
        PreferenceStore.getInstance(detail).setUploadState(PreferenceStore.UPLOAD_FAILED);
        child(home, NewCopyLinkFragment.class).onEvent(new ArticleEvent(2));
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        until(() -> PreferenceStore.getInstance(detail).getUploadState() == PreferenceStore.UPLOAD_SUCCESS);
        Article edited = (Article) field(detail, "article");
        assertFalse(edited.getContent(), edited.getContent().contains("/Pic/"));
    }

    @Test
    public void listsPageOnAndRefreshFromTheFirstPage() throws Exception {
        User user = signIn(false);
        // Counts include the header row, so 11 rows show a first page of ten articles and 12 shows
        // the eleventh added by the next page.
        for (int i = 0; i < 11; i++) {
            importArticle(user, "http://mp.weixin.qq.com/s?__biz=page&mid=" + RANDOM.nextInt());
        }
        MyArticleActivity mine = build(MyArticleActivity.class, null);
        PullToRefreshListView list = mine.findViewById(R.id.lvList);
        BaseListFragment fragment = (BaseListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.flContent);
        until(() -> list.getRefreshableView().getCount() == 11);
        fragment.onPullUpToRefresh(list);
        until(() -> list.getRefreshableView().getCount() == 12);
        // Refreshing is set by hand so the assertion can see the fragment clear it when no further
        // page exists.
        list.setRefreshing(true);
        fragment.onPullUpToRefresh(list);
        assertFalse(list.isRefreshing());   // last page: nothing more to load

        list.setRefreshing(true);
        // Pulling down reloads page one only, so the count falls back to 11.
        fragment.onPullDownToRefresh(list);
        until(() -> !list.isRefreshing());
        assertEquals(11, list.getRefreshableView().getCount());
    }

    @Test
    public void failedCategoryLoadAndEmptyCategoryOfferRetry() throws Exception {
        // The server is started before going offline, so the only failure is the category request
        // made inside offline().
        AppRun.server();
        HomeActivity home = AppRun.offline(() -> {
            HomeActivity started = build(HomeActivity.class, null);
            // Pumping inside offline() lets the category request fail while the network is down.
            AppRun.pump(700);
            return started;
        });
        EmptyView empty = child(home, RecArticleFragment.class).getView().findViewById(R.id.emptyView);
        assertEquals(Arrays.asList("无网络,请检查网络", "刷新"), AppRun.texts(empty));
        // Retry after the network returns loads the four tabs and hides the empty view.
        empty.getChildAt(1).performClick();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        until(() -> tabs.getTabCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());

        tabs.getTabAt(3).select();
        // The tech category has no articles, so its empty view shows a no-data text plus one other
        // entry.
        View techEmpty = ((View) hotList(home).getParent()).findViewById(R.id.emptyView);
        until(() -> AppRun.texts(techEmpty).size() == 2);
        assertTrue(AppRun.texts(techEmpty).get(0).contains("无数据"));
    }

    /** Builds and shows the activity, destroyed after the test. */
    public <T extends Activity> T build(Class<T> cls, Intent intent) throws Exception {
        AppRun.server();
        // A null intent uses Robolectric's default launch intent.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        T activity = c.setup().get();
        // 300 ms of pumping lets the first requests from onCreate get under way before the test
        // looks at the views.
        AppRun.pump(300);
        return activity;
    }

    public ArticleDetailActivity openDetail(Article article, int editor) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        return build(ArticleDetailActivity.class, intent.putExtra("article", article).putExtra("editor", editor));
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppRun.pumpUntil(done, 20000));
    }

    /**
     * Every click is followed by 300 ms of pumping so the resulting requests and started intents
     * can appear.
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppRun.pump(300);
    }

    /**
     * Searches the top-level fragments for the EditFragment and looks the child up by its simple
     * class name as the tag; throws an AssertionError if there is no EditFragment and returns null
     * if the tag is absent.
     */
    private static <F extends Fragment> F child(FragmentActivity home, Class<F> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditFragment) {
                return cls.cast(f.getChildFragmentManager().findFragmentByTag(cls.getSimpleName()));
            }
        }
        throw new AssertionError("no EditFragment");
    }

    private static PullToRefreshListView hotList(FragmentActivity home) throws InterruptedException {
        // A one-element array is used because the lambda cannot assign a local; the last fragment
        // that is user-visible and has a view wins.
        Fragment[] page = {null};
        until(() -> {
            for (Fragment f : child(home, RecArticleFragment.class).getChildFragmentManager().getFragments()) {
                page[0] = f.getUserVisibleHint() && f.getView() != null ? f : page[0];
            }
            return page[0] != null;
        });
        return page[0].getView().findViewById(R.id.lvList);
    }

    public static Intent started(Class<?> cls) throws InterruptedException {
        // Drains every queued started activity, keeping the last one for cls and dropping the
        // rest, so activities started earlier cannot match a later call.
        Intent[] found = {null};
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, not at its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** A new merchant, registered through the app and so logged in; paid, its purchase is paid on the stand-in. */
    public static User signIn(boolean paid) throws Exception {
        // Registering through the app also leaves the merchant logged in; pay gets null as its
        // second argument.
        User merchant = Merchants.register();
        if (paid) {
            Merchants.pay(merchant, null);
        }
        return merchant;
    }

    public static String importArticle(User user, String url) throws Exception {
        InsertArticelReq req = new InsertArticelReq();
        req.setMerchantId(user.getMerchantId());
        req.setSourceUrl(url);
        Merchants.Box<InsertArticleRes> inserted = new Merchants.Box<>();
        new InsertArticelPresenter(inserted).insertArticle(req);
        ArticleProgressReq progress = new ArticleProgressReq();
        progress.setMerchantId(user.getMerchantId());
        progress.setArticleId(inserted.await().getArticleId());
        // Polls the import progress every 100 ms with a fresh Box each time, until the status
        // reaches 2 or more.
        for (Merchants.Box<ArticleProgressRes> state = null; state == null || state.await().getStatusId() < 2; AppRun.pump(100)) {
            new ArticleProgressPresenter(state = new Merchants.Box<>()).getArticleProgress(progress);
        }
        return progress.getArticleId();
    }

    /** The stand-in's catalogue articles, catalogue-1..4. */
    public static Article[] catalogue() throws Exception {
        AppRun.server();
        GetHotArticleListReq req = new GetHotArticleListReq();
        req.setCurrentPage(1);
        // Page 1 of size 100 is taken so that all catalogue entries come back in one reply.
        req.setPageSize(100);
        Merchants.Box<ArticleListRes> list = new Merchants.Box<>();
        new HotArticleListPresenter(list).getHotArticleList(req);
        Article[] out = new Article[4];
        for (Article a : list.await().getArticleList()) {
            if (a.getSourceUrl().matches(".*/catalogue-[1-4]")) {
                // The last digit picks the slot: catalogue-3 gives '3' - '1' = 2. Any catalogue
                // entry not returned stays null.
                out[a.getSourceUrl().charAt(a.getSourceUrl().length() - 1) - '1'] = a;
            }
        }
        return out;
    }

    public static void graphicTemplate(User user, String name) throws Exception {
        MerchantArticleGraphicModel graphic = new MerchantArticleGraphicModel();
        graphic.setGraphicName(name);
        graphic.setGraphicDescription("欢迎光临");
        UpdateMerchantTempletReq req = new UpdateMerchantTempletReq();
        req.setMerchantId(user.getMerchantId());
        req.setMerchantArticleGraphicModelList(new MerchantArticleGraphicModel[]{graphic});
        Merchants.Box<Object> saved = new Merchants.Box<>();
        // The Box is passed through a raw ResponseCallback cast; await() then blocks until the
        // update reply arrives.
        new UpdateMerchantTempletPresenter((ResponseCallback) saved).update(req);
        saved.await();
    }
}
