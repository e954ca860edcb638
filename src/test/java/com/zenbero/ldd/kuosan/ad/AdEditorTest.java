package com.zenbero.ldd.kuosan.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.RpcService;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.DeviceUtils;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.activity.AdEditorActivity;
import com.zenbero.ldd.kuosan.ad.adapter.AdTemplateAdapter;
import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdItemView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicContentView;
import com.zenbero.ldd.kuosan.ad.adapter.view.QrCodeAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.WechatQrAdView;
import com.zenbero.ldd.kuosan.ad.fragment.AdTemplateFragment;
import com.zenbero.ldd.kuosan.ad.fragment.AdTemplateV2Fragment;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.zenbero.ldd.kuosan.ad.model.req.MerchantTempletListReq;
import com.zenbero.ldd.kuosan.ad.model.req.UpdateMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.res.MerchantTempletListRes;
import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.user.activity.RegisterActivity;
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

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, jobs 1-6: the ad template editor, reached from the article detail, and the ad previews. */
@RunWith(RobolectricTestRunner.class)
public class AdEditorTest {

    /** Stands in for the platform's media provider, which Android asks to register the camera's output file. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        ArticleState.adInfo = null;
        ArticleState.secondAdInfo = null;
        long t0 = System.currentTimeMillis();
        merchant();
        System.out.println("TIME merchant " + (System.currentTimeMillis() - t0));
    }

    /** Registers a new merchant through the app's register screen, which stores it. */
    static void merchant() throws Exception {
        StubServer server = AppRun.server();
        String phone = String.format("16%09d", System.nanoTime() % 1000000000L);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        text(reg, R.id.etPhoneNumber, phone);
        reg.findViewById(R.id.tvGetCheckCode).performClick();
        assertTrue(AppRun.pumpUntil(() -> server.lastCode(phone) != null, 15000));
        text(reg, R.id.etCheckCode, server.lastCode(phone));
        text(reg, R.id.etPassword, "pw1234");
        reg.findViewById(R.id.btnRegister).performClick();
        assertTrue(AppRun.pumpUntil(() -> new LocalUserStore(reg).getLocalUser() != null
                && phone.equals(new LocalUserStore(reg).getLocalUser().getMoblephone()), 15000));
    }

    static void text(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void text(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    /** The detail of a catalogue article, opened as the article lists open it, once its foot pager shows the templates. */
    static ArticleDetailActivity detail(int templates) throws Exception {
        Article article = new Article();
        article.setArticleId("20001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("editor", 1);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        boolean ok = AppRun.pumpUntil(() -> a.findViewById(R.id.rlContent).getVisibility() == View.VISIBLE
                && footPager(a).getAdapter().getCount() == templates, 15000);
        System.out.println("DETAILWAIT " + a.findViewById(R.id.rlContent).getVisibility() + " " + footPager(a).getAdapter().getCount() + " " + AppRun.texts(a.getWindow().getDecorView()));
        if (!ok) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement el : e.getValue()) {
                    System.out.println("    " + el);
                }
            }
            System.out.println("LOOPER " + shadowOf(android.os.Looper.getMainLooper()).isIdle() + " next " + shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
        }
        assertTrue(ok);
        return a;
    }

    static ViewPager footPager(Activity detail) {
        return detail.findViewById(R.id.flFoot).findViewById(R.id.viewPager);
    }

    /** Taps the view and builds the editor it starts for result 1001, once its templates are listed. */
    static AdEditorActivity open(Activity from, View tap) throws Exception {
        tap.performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        AdEditorActivity editor = Robolectric.buildActivity(AdEditorActivity.class, started.intent).setup().get();
        AppRun.pumpUntil(() -> !editor.isFinishing() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        AppRun.pump(100);
        return editor;
    }

    static View foot(Activity detail) {
        return detail.findViewById(R.id.tvAdEditorFoot);
    }

    static ViewPager pager(AdEditorActivity editor) {
        return editor.findViewById(R.id.viewPager);
    }

    static AdTemplateAdapter body(AdEditorActivity editor) {
        return (AdTemplateAdapter) pager(editor).getAdapter();
    }

    /** The page view at the position (pages are laid out side by side, one pager width each). */
    static View page(ViewPager pager, int position) throws Exception {
        AppRun.pump(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    static File photo(File file) throws Exception {
        try (InputStream in = AdEditorTest.class.getResourceAsStream("/ad/photo.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Taps the page's picture frame, takes the picture from the gallery (or camera) and confirms the crop. */
    static void pick(AdEditorActivity editor, View page, int frameId, boolean camera) throws Exception {
        page.findViewById(frameId).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(camera ? R.id.btnPhoto : R.id.btnPick).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        if (camera) {
            photo(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg"));
        } else {
            result.setData(Uri.fromFile(photo(new File(editor.getCacheDir(), "photo.png"))));
        }
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop.isShowing());
        crop.findViewById(R.id.tvSure).performClick();
        assertFalse(crop.isShowing());
    }

    private static long lastSave;

    /** Taps 保存, which takes one tap a second (wall clock). */
    static void tapSave(Activity editor) throws Exception {
        AppRun.pump(Math.max(0, lastSave + 1050 - System.currentTimeMillis()));
        editor.findViewById(R.id.tvRight).performClick();
        lastSave = System.currentTimeMillis();
        AppRun.pump(50);
    }

    static void save(AdEditorActivity editor) throws Exception {
        tapSave(editor);
        AppRun.pumpUntil(editor::isFinishing, 10000);
    }

    static void confirmDelete(View page) throws Exception {
        page.findViewById(R.id.ibClose).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump(100);
    }

    static Pic pic() throws Exception {
        Pic pic = new Pic();
        try (InputStream in = AdEditorTest.class.getResourceAsStream("/ad/photo.png")) {
            pic.setPicData(Base64.encodeToString(in.readAllBytes(), Base64.DEFAULT));
        }
        pic.setPicExtension("png");
        pic.setIsNative(true);
        return pic;
    }

    /** Stores templates on the stand-in through the app's own update call; each is a graphic, card or QR model. */
    static void seed(Object... models) throws Exception {
        List<MerchantArticleGraphicModel> graphics = new ArrayList<>();
        List<MerchantArticleCardModel> cards = new ArrayList<>();
        List<MerchantArticleWechatModel> wechats = new ArrayList<>();
        for (Object m : models) {
            if (m instanceof MerchantArticleGraphicModel) {
                graphics.add((MerchantArticleGraphicModel) m);
            } else if (m instanceof MerchantArticleCardModel) {
                cards.add((MerchantArticleCardModel) m);
            } else {
                wechats.add((MerchantArticleWechatModel) m);
            }
        }
        UpdateMerchantTempletReq req = new UpdateMerchantTempletReq();
        req.setMerchantArticleGraphicModelList(graphics.toArray(new MerchantArticleGraphicModel[0]));
        req.setMerchantArticleCardModelList(cards.toArray(new MerchantArticleCardModel[0]));
        req.setMerchantArticleWechatModelList(wechats.toArray(new MerchantArticleWechatModel[0]));
        call(req);
    }

    /** The merchant's templates on the stand-in (sends the update request instead when given one). */
    static AdInfo[] call(Object req) throws Exception {
        long merchantId = new LocalUserStore(RuntimeEnvironment.getApplication()).getLocalUser().getMerchantId();
        AtomicReference<AdInfo[]> out = new AtomicReference<>();
        RpcCallback<MerchantTempletListRes> callback = new RpcCallback<MerchantTempletListRes>(MerchantTempletListRes.class) {
            @Override
            public void onSuccess(MerchantTempletListRes res) {
                out.set(res.getMerchantTempletList());
            }

            @Override
            public void onError(LDDException e) {
                throw e;
            }
        };
        if (req instanceof UpdateMerchantTempletReq) {
            ((UpdateMerchantTempletReq) req).setMerchantId(merchantId);
            RpcService.create(AdApi.class).updateMerchantTemplet((UpdateMerchantTempletReq) req, callback);
        } else {
            MerchantTempletListReq list = new MerchantTempletListReq();
            list.setMerchantId(merchantId);
            list.setIdentity(DeviceUtils.buildIdentity(RuntimeEnvironment.getApplication()));
            RpcService.create(AdApi.class).merchantTempletList(list, callback);
        }
        assertTrue(AppRun.pumpUntil(() -> out.get() != null, 10000));
        return out.get();
    }

    static AdInfo[] templets() throws Exception {
        return call(null);
    }

    static MerchantArticleGraphicModel graphic(String name) throws Exception {
        MerchantArticleGraphicModel m = new MerchantArticleGraphicModel();
        m.setGraphicPic(pic());
        m.setGraphicName(name);
        m.setGraphicDescription(name + "的描述");
        m.setGraphicUrl("http://shop.example/" + name);
        return m;
    }

    static MerchantArticleCardModel card(String name) throws Exception {
        MerchantArticleCardModel m = new MerchantArticleCardModel();
        m.setCardPic(pic());
        m.setCardName(name);
        m.setCardMobile("13800000000");
        m.setCardAddress("人民路1号");
        return m;
    }

    static MerchantArticleWechatModel wechat(String id) throws Exception {
        MerchantArticleWechatModel m = new MerchantArticleWechatModel();
        m.setWechatQRCode(pic());
        m.setWechatId(id);
        m.setWechatDesc("扫码关注" + id);
        return m;
    }

    /** Job 1: a foot page and the head link open the editor in their mode, at the page, with the server's templates. */
    @Test
    public void articleDetailOpensTheEditorInHeadOrFootMode() throws Exception {
        long t0 = System.currentTimeMillis();
        seed(graphic("G1"), card("C1"));
        System.out.println("TIME seed " + (System.currentTimeMillis() - t0));
        ArticleDetailActivity detail = detail(2);
        System.out.println("TIME detail " + (System.currentTimeMillis() - t0));
        footPager(detail).setCurrentItem(1);
        AdEditorActivity foot = open(detail, page(footPager(detail), 1));
        assertEquals(View.VISIBLE, foot.findViewById(R.id.llFoot).getVisibility());
        assertEquals(View.INVISIBLE, foot.findViewById(R.id.llHead).getVisibility());
        assertEquals(2, body(foot).getCount());
        assertEquals(1, pager(foot).getCurrentItem());
        assertTrue(page(pager(foot), 1) instanceof CardAdView);
        assertEquals("C1", ((TextView) page(pager(foot), 1).findViewById(R.id.etName)).getText().toString());

        System.out.println("TIME foot " + (System.currentTimeMillis() - t0));
        AdEditorActivity head = open(detail, detail.findViewById(R.id.tvAdEditorHead));
        assertEquals(View.VISIBLE, head.findViewById(R.id.llHead).getVisibility());
        assertEquals(View.INVISIBLE, head.findViewById(R.id.llFoot).getVisibility());
        ViewPager headPager = head.findViewById(R.id.viewPagerHead);
        assertEquals(1, headPager.getAdapter().getCount());
        assertEquals(View.GONE, page(headPager, 0).findViewById(R.id.ibClose).getVisibility());
    }

    /** Job 2 and the limit: the type grid adds a page of each type, the eleventh is refused. */
    @Test
    public void typeGridAddsTemplatesUpToTen() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity editor = open(detail, foot(detail));
        GridView grid = editor.findViewById(R.id.gvAd);
        Class<?>[] types = {BannerAdView.class, GraphicAdView.class, CardAdView.class, QrCodeAdView.class};
        for (int i = 0; i < 10; i++) {
            grid.performItemClick(null, i % 4, i % 4);
            assertEquals(i, pager(editor).getCurrentItem());
            assertTrue(types[i % 4].isInstance(page(pager(editor), i)));
            assertEquals(i % 4 + 1, body(editor).getItemAt(i).getAdvertTypeId());
        }
        grid.performItemClick(null, 0, 0);
        assertEquals("最多添加10个广告模板", ShadowToast.getTextOfLatestToast());
        assertEquals(10, body(editor).getCount());
    }

    /** Job 2, the per-type checks: each required field left empty stops the save with its message, and nothing is sent. */
    @Test
    public void saveChecksEachRequiredFieldOfTheShownTemplate() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity editor = open(detail, foot(detail));
        GridView grid = editor.findViewById(R.id.gvAd);
        // per type: picture frame, then [message, field that fills it]...; a field 0 = the picture
        Object[][] steps = {
                {R.id.flAdPicAdd, "请选择推广图片", 0, "请填写链接", R.id.etName},
                {R.id.flGraphicPicAdd, "请选择图片", 0, "请填写产品名称", R.id.etServiceName, "请填写产品描述", R.id.etDes, "请填写URL", R.id.etUrl},
                {R.id.flCardPicAdd, "请选择图片", 0, "请填写姓名", R.id.etName, "请填写手机号", R.id.etPhone, "请填写地址", R.id.etAddress},
                {R.id.flQRCodePicAdd, "请选择二维码图片", 0, "请填写二维码描述", R.id.etDes, "请填写公众号或名称", R.id.etWechatId}};
        for (int type = 0; type < 4; type++) {
            grid.performItemClick(null, type, type);
            View page = page(pager(editor), type);
            for (int s = 1; s < steps[type].length; s += 2) {
                tapSave(editor);
                assertEquals(steps[type][s], ShadowToast.getTextOfLatestToast());
                int field = (Integer) steps[type][s + 1];
                if (field == 0) {
                    pick(editor, page, (Integer) steps[type][0], false);
                } else {
                    text(page, field, "x" + s);
                }
            }
        }
        assertFalse(editor.isFinishing());
        assertEquals(0, templets().length);
        save(editor);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, templets().length);
    }

    /** Job 3: a gallery or camera picture is cropped, shown on its page and kept with the template as JPEG data. */
    @Test
    public void pickedPictureIsCroppedShownAndStoredAsJpeg() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity editor = open(detail, foot(detail));
        GridView grid = editor.findViewById(R.id.gvAd);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        View banner = page(pager(editor), 0);
        View graphic = page(pager(editor), 1);
        pick(editor, graphic, R.id.flGraphicPicAdd, true);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg").exists());
        pager(editor).setCurrentItem(0);
        pick(editor, banner, R.id.flAdPicAdd, false);
        Pic[] pics = {body(editor).getItemAt(0).getMerchantArticleBannerModel().getBannerPic(),
                body(editor).getItemAt(1).getMerchantArticleGraphicModel().getGraphicPic()};
        View[] pages = {banner, graphic};
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) pages[i].findViewById(R.id.ivAd)).getDrawable());
            byte[] data = Base64.decode(pics[i].getPicData(), Base64.DEFAULT);
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{data[0], data[1]});
            assertEquals("jpg", pics[i].getPicExtension());
            assertTrue(pics[i].isNative());
        }
    }

    /** Job 4: saving stores the complete templates; back in the detail the head ad and the foot pager show them at the returned page. */
    @Test
    public void savedTemplatesShowInTheArticleDetail() throws Exception {
        seed(graphic("G1"));
        ArticleDetailActivity detail = detail(1);
        AdEditorActivity editor = open(detail, foot(detail));
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 2, 2);
        View page = page(pager(editor), 1);
        pick(editor, page, R.id.flCardPicAdd, false);
        text(page, R.id.etName, "张三");
        text(page, R.id.etPhone, "13900000000");
        text(page, R.id.etAddress, "人民路2号");
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 3, 3);
        pager(editor).setCurrentItem(1);
        save(editor);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(editor).getResultCode());
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("positon", -1));
        AdInfo[] saved = templets();
        assertEquals(2, saved.length);
        assertEquals("张三", saved[1].getMerchantArticleCardModel().getCardName());
        shadowOf(detail).receiveResult(editor.getIntent(), 1000, shadowOf(editor).getResultIntent());
        assertTrue(AppRun.pumpUntil(() -> footPager(detail).getAdapter().getCount() == 2, 10000));
        assertEquals(1, footPager(detail).getCurrentItem());
        assertTrue(AppRun.texts(page(footPager(detail), 1)).contains("张三"));

        AdEditorActivity head = open(detail, detail.findViewById(R.id.tvAdEditorHead));
        View headPage = page((ViewPager) head.findViewById(R.id.viewPagerHead), 0);
        tapSave(head);
        assertEquals("请选择推广图片", ShadowToast.getTextOfLatestToast());
        pick(head, headPage, R.id.flAdPicAdd, false);
        text(headPage, R.id.etName, "http://shop.example/head");
        save(head);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(head.getIntent(), 1000, shadowOf(head).getResultIntent());
        View flHead = detail.findViewById(R.id.flHead);
        assertEquals(View.VISIBLE, flHead.findViewById(R.id.llBannerAd).getVisibility());
        assertNotNull(((ImageView) flHead.findViewById(R.id.ivBannerPic)).getDrawable());
        assertEquals("http://shop.example/head", ArticleState.adInfo.getMerchantArticleBannerModel().getBannerUrl());
    }

    /** Job 5: the close button deletes a new page locally and a saved one on the server; the detail reloads its list. */
    @Test
    public void closeButtonDeletesTheTappedTemplate() throws Exception {
        seed(graphic("G1"), card("C1"));
        ArticleDetailActivity detail = detail(2);
        AdEditorActivity editor = open(detail, foot(detail));
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 3, 3);
        confirmDelete(page(pager(editor), 2));
        assertEquals(2, body(editor).getCount());
        assertEquals(1, pager(editor).getCurrentItem());
        assertEquals(2, templets().length);
        confirmDelete(page(pager(editor), 1));
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 1, 10000));
        assertEquals(2, body(editor).getItemAt(0).getAdvertTypeId());
        AdInfo[] left = templets();
        assertEquals(1, left.length);
        assertEquals("G1", left[0].getMerchantArticleGraphicModel().getGraphicName());
        assertTrue(AppRun.pumpUntil(() -> footPager(detail).getAdapter().getCount() == 1, 10000));
    }

    /**
     * The delete removes the tapped page also when the editor was opened past the list's end, as the
     * detail opens it after a save that dropped an incomplete page before the shown one.
     */
    @Test
    public void deleteRemovesTheTappedPageWhenOpenedPastTheEnd() throws Exception {
        seed(card("C1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdEditorActivity.class);
        intent.putExtra("way", 0);
        intent.putExtra("positon", 1);
        AdEditorActivity editor = Robolectric.buildActivity(AdEditorActivity.class, intent).setup().get();
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 1, 10000));
        confirmDelete(page(pager(editor), 0));
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 0, 10000));
        assertEquals(0, templets().length);
    }

    /** Job 6: the foot preview pages the templates with its indicator and reports the current one; the head preview shows an ad of each type. */
    @Test
    public void previewsPageTheFootAdsAndShowTheHeadAd() throws Exception {
        seed(graphic("G1"), card("C1"), wechat("wx01"));
        ArticleDetailActivity detail = detail(3);
        ViewPager foot = footPager(detail);
        Class<?>[] views = {GraphicContentView.class, CardAdItemView.class, WechatQrAdView.class};
        String[] texts = {"G1", "C1", "wx01"};
        for (int i = 0; i < 3; i++) {
            foot.setCurrentItem(i);
            assertTrue(views[i].isInstance(page(foot, i)));
            assertTrue(AppRun.texts(page(foot, i)).contains(texts[i]));
        }
        assertTrue(detail.findViewById(R.id.flFoot).findViewById(R.id.pageIndicator).getWidth() > 0);
        foot.setCurrentItem(2);
        AdTemplateV2Fragment v2 = (AdTemplateV2Fragment) detail.getSupportFragmentManager().findFragmentById(R.id.flFoot);
        assertEquals(2, v2.getCurrentIndex());
        assertEquals("wx01", v2.getCurrentAdInfo().getMerchantArticleWechatModel().getWechatId());

        AdTemplateFragment head = (AdTemplateFragment) detail.getSupportFragmentManager().findFragmentById(R.id.flHead);
        int[] layouts = {R.id.llGraphicAd, R.id.llCardAd, R.id.llQRCodeAd};
        for (int i = 0; i < 3; i++) {
            foot.setCurrentItem(i);
            head.showAdTemplate(v2.getCurrentAdInfo(), v2.getCurrentAdInfo().getAdvertTypeId());
            for (int id : new int[]{R.id.llBannerAd, R.id.llGraphicAd, R.id.llCardAd, R.id.llQRCodeAd}) {
                assertEquals(id == layouts[i], head.getView().findViewById(id).getVisibility() == View.VISIBLE);
            }
            assertTrue(AppRun.texts(head.getView()).contains(texts[i]));
        }
    }
}
