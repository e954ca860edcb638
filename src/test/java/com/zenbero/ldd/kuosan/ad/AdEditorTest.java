/*
 * Exercises the ad template editor end to end under Robolectric. setUp registers a new merchant
 * through RegisterActivity. Templates are seeded and read back on the StubServer through AdApi.
 * ArticleDetailActivity is opened for an article, and taps on its foot pager or head link start
 * AdEditorActivity, whose result is fed back to the detail. The helpers find pager pages by their
 * left edge, drive picking and cropping a picture, space out taps on the save button and confirm
 * deletes. The last tests build the page views directly.
 */
package com.zenbero.ldd.kuosan.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.activity.AdEditorActivity;
import com.zenbero.ldd.kuosan.ad.activity.CutPicView;
import com.zenbero.ldd.kuosan.ad.adapter.AdTemplateAdapter;
import com.zenbero.ldd.kuosan.ad.adapter.AdTemplateContentAdapter;
import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdItemView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicContentView;
import com.zenbero.ldd.kuosan.ad.adapter.view.QrCodeAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.WechatQrAdView;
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
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, jobs 1-6: the ad template editor, opened from the article detail, and the previews. */
@RunWith(RobolectricTestRunner.class)
public class AdEditorTest {

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static state between tests, so the app's singletons and ArticleState's
        // static ad fields would otherwise carry the previous test's merchant and head ads.
        AppRun.reset();
        ArticleState.adInfo = null;
        ArticleState.secondAdInfo = null;
        // Each test gets a newly registered merchant, so the server lists no templates for it
        // until the test seeds some.
        merchant();
    }

    /** Registers a new merchant through the app's register screen, which stores it. */
    static void merchant() throws Exception {
        StubServer server = AppRun.server();
        // Gives a phone number unique per run: 16 followed by nanoTime modulo 10^9, padded to nine
        // digits. For example, a nanoTime of 12345678901234 gives 16678901234.
        String phone = String.format("16%09d", System.nanoTime() % 1000000000L);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = reg.getWindow().getDecorView();
        text(form, R.id.etPhoneNumber, phone);
        reg.findViewById(R.id.tvGetCheckCode).performClick();
        // The code request runs asynchronously, and lastCode returns null until the server has
        // issued a code for this phone.
        assertTrue(AppRun.pumpUntil(() -> server.lastCode(phone) != null, 15000));
        text(form, R.id.etCheckCode, server.lastCode(phone));
        text(form, R.id.etPassword, "pw1234");
        reg.findViewById(R.id.btnRegister).performClick();
        // Registration counts as done only when the stored local user has this phone number.
        assertTrue(AppRun.pumpUntil(() -> new LocalUserStore(reg).getLocalUser() != null
                && phone.equals(new LocalUserStore(reg).getLocalUser().getMoblephone()), 15000));
    }

    /**
     * Calls setText directly with no key events; pagesWriteEditsIntoTheAdTheyShow checks that the
     * pages still see such edits.
     */
    static void text(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    /** A catalogue article's detail, opened as the article lists open it, once its foot pager has the templates. */
    static ArticleDetailActivity detail(int templates) throws Exception {
        Article article = new Article();
        article.setArticleId("20001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("editor", 1);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // Waits until the foot pager holds exactly the expected number of templates, for example 2
        // after seeding a graphic and a card.
        assertTrue(AppRun.pumpUntil(() -> footPager(a).getAdapter().getCount() == templates, 15000));
        return a;
    }

    static ViewPager footPager(Activity detail) {
        // The lookup is scoped to flFoot so that the pager found is the foot's.
        return detail.findViewById(R.id.flFoot).findViewById(R.id.viewPager);
    }

    /** Taps the view; the editor it starts for result 1001, once its templates are listed. */
    static AdEditorActivity open(Activity from, View tap) throws Exception {
        tap.performClick();
        // Robolectric only records the started intent, so the editor is built here from that
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        AdEditorActivity editor = Robolectric.buildActivity(AdEditorActivity.class, started.intent).setup().get();
        // Waits for a dialog to appear and close again, which marks the end of the template load.
        // The outcome is not asserted, so a slow load just falls through after 10 seconds.
        AppRun.pumpUntil(() -> !editor.isFinishing() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Lets the pager lay out the loaded pages before the callers look for them.
        AppRun.pump(100);
        return editor;
    }

    static View foot(Activity detail) {
        return detail.findViewById(R.id.tvAdEditorFoot);
    }

    static ViewPager pager(AdEditorActivity editor) {
        return editor.findViewById(R.id.viewPager);
    }

    /**
     * The adapter holds the list of templates being edited, and the tests read counts and items
     * from it.
     */
    static AdTemplateAdapter body(AdEditorActivity editor) {
        return (AdTemplateAdapter) pager(editor).getAdapter();
    }

    /** The page view at the position (pages lie side by side, a pager width each). */
    static View page(ViewPager pager, int position) throws Exception {
        // Lets the pager lay out any page added just before this call.
        AppRun.pump(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page i starts at i times the pager's width; for example, with a 480-pixel pager,
            // page 2 is the child whose left edge is at 960.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    static byte[] photo() throws Exception {
        // The same bytes feed the gallery and camera picks and every seeded picture.
        try (InputStream in = AdEditorTest.class.getResourceAsStream("/ad/photo.png")) {
            return in.readAllBytes();
        }
    }

    /**
     * Taps the page's picture frame, takes the picture from the gallery or the camera, confirms the crop.
     * The camera's result is fed as the camera returns it (Robolectric has no media provider to start it).
     */
    static void pick(AdEditorActivity editor, View page, int frameId, boolean camera) throws Exception {
        page.findViewById(frameId).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        if (camera) {
            // Closes the menu without tapping its camera entry, since no camera activity can run
            // here.
            menu.dismiss();
            // The camera result is read from this file, so the file is written before the result
            // arrives; pickedPictureIsCroppedShownAndStoredAsJpeg later checks that the file has
            // been removed.
            Files.write(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg").toPath(), photo());
            // Delivers request code 99 with no data straight to onActivityResult, because no
            // started intent exists to match it.
            shadowOf(editor).callOnActivityResult(99, Activity.RESULT_OK, null);
        } else {
            menu.getContentView().findViewById(R.id.btnPick).performClick();
            Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
            File picked = Files.write(new File(editor.getCacheDir(), "photo.png").toPath(), photo()).toFile();
            // The gallery result is matched to the intent that the menu's pick button started, and
            // carries the picture's file URI as data.
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        // A picked picture opens the crop dialog, and tapping tvSure must both confirm and close
        // it.
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop.isShowing());
        crop.findViewById(R.id.tvSure).performClick();
        assertFalse(crop.isShowing());
    }

    /**
     * Holds the wall-clock time of the last save tap. It is static, so the spacing also holds
     * across editors and tests in one JVM.
     */
    private static long lastSave;

    /** Taps 保存, which takes one tap a second (wall clock). */
    static void tapSave(Activity editor) throws Exception {
        // Pumps until 1050 ms after the last tap; for example, a tap 300 ms ago means waiting 750
        // ms. max(0, …) skips the wait when more than that has already passed.
        AppRun.pump(Math.max(0, lastSave + 1050 - System.currentTimeMillis()));
        editor.findViewById(R.id.tvRight).performClick();
        // Stored after the tap, so the next tap waits counting from this moment.
        lastSave = System.currentTimeMillis();
        AppRun.pump(50);
    }

    static void save(AdEditorActivity editor) throws Exception {
        tapSave(editor);
        // A save that passes its checks finishes the editor. This wait is not asserted, so callers
        // check the toast instead.
        AppRun.pumpUntil(editor::isFinishing, 10000);
    }

    static void confirmDelete(View page) throws Exception {
        page.findViewById(R.id.ibClose).performClick();
        // The close button asks for confirmation in an AlertDialog, and its positive button
        // deletes the page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets a local delete settle; callers wait for server-side deletes themselves.
        AppRun.pump(100);
    }

    static Pic pic() throws Exception {
        Pic pic = new Pic();
        // Sends the PNG bytes as Base64 text with isNative set, which is the form a picked picture
        // also takes.
        pic.setPicData(Base64.encodeToString(photo(), Base64.DEFAULT));
        pic.setPicExtension("png");
        pic.setIsNative(true);
        return pic;
    }

    /** Stores templates on the stand-in through the app's own update call. */
    static void seed(MerchantArticleGraphicModel g, MerchantArticleCardModel c, MerchantArticleWechatModel w) throws Exception {
        UpdateMerchantTempletReq req = new UpdateMerchantTempletReq();
        // A null model leaves its list null rather than empty; for example, seed(graphic("G1"),
        // null, null) sends one graphic template and no card or QR list.
        req.setMerchantArticleGraphicModelList(g == null ? null : new MerchantArticleGraphicModel[]{g});
        req.setMerchantArticleCardModelList(c == null ? null : new MerchantArticleCardModel[]{c});
        req.setMerchantArticleWechatModelList(w == null ? null : new MerchantArticleWechatModel[]{w});
        call(req);
    }

    /** The merchant's templates on the stand-in (after sending the update request, if given one). */
    static AdInfo[] call(UpdateMerchantTempletReq req) throws Exception {
        // Needs a stored local user, so merchant() must have run first.
        long merchantId = new LocalUserStore(RuntimeEnvironment.getApplication()).getLocalUser().getMerchantId();
        AtomicReference<AdInfo[]> out = new AtomicReference<>();
        // Built with the response class so that dispatch parses the template list into it. Only
        // onSuccess sets out, so any other hook leaves out null and the wait below fails.
        RpcCallback<MerchantTempletListRes> callback = new RpcCallback<MerchantTempletListRes>(MerchantTempletListRes.class) {
            @Override
            public void onSuccess(MerchantTempletListRes res) {
                out.set(res.getMerchantTempletList());
            }

            @Override
            public void onError(LDDException e) {
                // onError runs while the looper is pumped, so rethrowing it ends the test from
                // inside pumpUntil.
                throw e;
            }
        };
        // Both the update call and the list call reply with the merchant's templates, so one
        // callback serves both.
        if (req != null) {
            req.setMerchantId(merchantId);
            RpcService.create(AdApi.class).updateMerchantTemplet(req, callback);
        } else {
            MerchantTempletListReq list = new MerchantTempletListReq();
            list.setMerchantId(merchantId);
            // The list request also carries the device identity built by DeviceUtils.
            list.setIdentity(DeviceUtils.buildIdentity(RuntimeEnvironment.getApplication()));
            RpcService.create(AdApi.class).merchantTempletList(list, callback);
        }
        // Fails if neither call has answered within ten seconds.
        assertTrue(AppRun.pumpUntil(() -> out.get() != null, 10000));
        return out.get();
    }

    static AdInfo[] templets() throws Exception {
        // A null request means list only, with no update.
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

    /** Job 1: a foot page and the head link open the editor in their mode, at the page, with the saved templates. */
    @Test
    public void articleDetailOpensTheEditorInHeadOrFootMode() throws Exception {
        // A graphic and a card give two templates, so the detail waits for two foot pages.
        seed(graphic("G1"), card("C1"), null);
        ArticleDetailActivity detail = detail(2);
        // Selects the card page before tapping it, so the editor should open at position 1.
        footPager(detail).setCurrentItem(1);
        AdEditorActivity foot = open(detail, page(footPager(detail), 1));
        assertEquals(View.VISIBLE, foot.findViewById(R.id.llFoot).getVisibility());
        assertEquals(2, body(foot).getCount());
        assertEquals(1, pager(foot).getCurrentItem());
        assertEquals("C1", ((TextView) page(pager(foot), 1).findViewById(R.id.etName)).getText().toString());

        // Opens a second editor from the same detail; getNextStartedActivityForResult returns the
        // intent recorded after the first one.
        AdEditorActivity head = open(detail, detail.findViewById(R.id.tvAdEditorHead));
        assertEquals(View.VISIBLE, head.findViewById(R.id.llHead).getVisibility());
        ViewPager headPager = head.findViewById(R.id.viewPagerHead);
        assertEquals(1, headPager.getAdapter().getCount());
        // The head editor has a single page and no close button on it.
        assertEquals(View.GONE, page(headPager, 0).findViewById(R.id.ibClose).getVisibility());
    }

    /** The head page explains the head ad, also when the words arrive after the page is filled. */
    @Test
    public void headPageShowsTheHeadWords() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity head = open(detail, detail.findViewById(R.id.tvAdEditorHead));
        TextView words = page((ViewPager) head.findViewById(R.id.viewPagerHead), 0).findViewById(R.id.tvDes);
        // The words can arrive after the page has been filled, so the test waits for them instead
        // of reading once.
        assertTrue(AppRun.pumpUntil(() -> words.getText().toString().contains("查看详情"), 10000));
        assertTrue(words.getText().toString().startsWith("文章顶部通栏广告"));
    }

    /** Job 2 and the limit: the type grid adds a page of each type, the eleventh is refused. */
    @Test
    public void typeGridAddsTemplatesUpToTen() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity editor = open(detail, foot(detail));
        GridView grid = editor.findViewById(R.id.gvAd);
        Class<?>[] types = {BannerAdView.class, GraphicAdView.class, CardAdView.class, QrCodeAdView.class};
        for (int i = 0; i < 10; i++) {
            // Grid positions 0 to 3 add banner, graphic, card and QR pages. Ten taps cycle through
            // them: for example, tap 5 (5 % 4 = 1) adds a graphic page at position 5.
            grid.performItemClick(null, i % 4, i % 4);
            // i equals the number of pages before this tap, so each new page becomes current at
            // index i.
            assertEquals(i, pager(editor).getCurrentItem());
            assertTrue(types[i % 4].isInstance(page(pager(editor), i)));
        }
        // The eleventh add is refused with a toast, and the count stays at ten.
        grid.performItemClick(null, 0, 0);
        assertEquals("最多添加10个广告模板", ShadowToast.getTextOfLatestToast());
        assertEquals(10, body(editor).getCount());
    }

    /** Job 2, per-type checks: each empty required field stops the save with its message; nothing is sent. */
    @Test
    public void saveChecksEachRequiredFieldOfTheShownTemplate() throws Exception {
        ArticleDetailActivity detail = detail(0);
        AdEditorActivity editor = open(detail, foot(detail));
        GridView grid = editor.findViewById(R.id.gvAd);
        // per type: picture frame, then (message, field filled next; 0 = picture)...
        Object[][] steps = {
                {R.id.flAdPicAdd, "请选择推广图片", 0, "请填写链接", R.id.etName},
                {R.id.flGraphicPicAdd, "请选择图片", 0, "请填写产品名称", R.id.etServiceName, "请填写产品描述", R.id.etDes, "请填写URL", R.id.etUrl},
                {R.id.flCardPicAdd, "请选择图片", 0, "请填写姓名", R.id.etName, "请填写手机号", R.id.etPhone, "请填写地址", R.id.etAddress},
                {R.id.flQRCodePicAdd, "请选择二维码图片", 0, "请填写二维码描述", R.id.etDes, "请填写公众号或名称", R.id.etWechatId}};
        // Each row starts with the picture frame's id, followed by pairs of an expected toast and
        // the field to fill next, where 0 means pick a picture into the frame. For the card row,
        // the first save asks for the picture; after a pick, the next save asks for the name, and
        // so on.
        for (int type = 0; type < 4; type++) {
            grid.performItemClick(null, type, type);
            View page = page(pager(editor), type);
            // s visits the message slots 1, 3, 5 and so on, and s + 1 holds the field that answers
            // each message.
            for (int s = 1; s < steps[type].length; s += 2) {
                tapSave(editor);
                assertEquals(steps[type][s], ShadowToast.getTextOfLatestToast());
                int field = (Integer) steps[type][s + 1];
                if (field == 0) {
                    pick(editor, page, (Integer) steps[type][0], false);
                } else {
                    // The text only needs to be non-empty; it varies with s so that each field
                    // differs.
                    text(page, field, "x" + s);
                }
            }
        }
        // Every save so far was refused, so the editor is still open and the server holds no
        // templates.
        assertFalse(editor.isFinishing());
        assertEquals(0, templets().length);
        save(editor);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // With all four pages complete, one save stores all four templates.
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
        // The graphic page takes the camera path, and the camera file must be gone once it has
        // been read.
        pick(editor, graphic, R.id.flGraphicPicAdd, true);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg").exists());
        // Goes back to page 0 before picking the banner's picture.
        pager(editor).setCurrentItem(0);
        pick(editor, banner, R.id.flAdPicAdd, false);
        Pic[] pics = {body(editor).getItemAt(0).getMerchantArticleBannerModel().getBannerPic(),
                body(editor).getItemAt(1).getMerchantArticleGraphicModel().getGraphicPic()};
        View[] pages = {banner, graphic};
        for (int i = 0; i < 2; i++) {
            // Each page must show a drawable after its pick.
            assertNotNull(((ImageView) pages[i].findViewById(R.id.ivAd)).getDrawable());
            byte[] data = Base64.decode(pics[i].getPicData(), Base64.DEFAULT);
            // Every JPEG file begins with 0xFF 0xD8, so the stored data was re-encoded from the
            // PNG source.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{data[0], data[1]});
            assertEquals("jpg", pics[i].getPicExtension());
            assertTrue(pics[i].isNative());
        }
    }

    /** Job 4: saved templates are stored; the detail shows the head ad and the foot pager at the returned page. */
    @Test
    public void savedTemplatesShowInTheArticleDetail() throws Exception {
        seed(graphic("G1"), null, null);
        // With one seeded graphic, the foot pager starts with one page.
        ArticleDetailActivity detail = detail(1);
        AdEditorActivity editor = open(detail, foot(detail));
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 2, 2);
        // The card added from grid position 2 becomes page 1, after the seeded graphic.
        View page = page(pager(editor), 1);
        pick(editor, page, R.id.flCardPicAdd, false);
        text(page, R.id.etName, "张三");
        text(page, R.id.etPhone, "13900000000");
        text(page, R.id.etAddress, "人民路2号");
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 3, 3);
        // The QR page added just before is left empty, and the card page is reselected before
        // saving.
        pager(editor).setCurrentItem(1);
        save(editor);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The result carries position 1, the page shown when the save was made.
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("positon", -1));
        AdInfo[] saved = templets();
        // Only the graphic and the card are stored, so the untouched QR page was dropped by the
        // save rather than blocking it.
        assertEquals(2, saved.length);
        assertEquals("张三", saved[1].getMerchantArticleCardModel().getCardName());
        // Hands the editor's result to the detail as a finished activity would, matched by the
        // editor's own intent.
        shadowOf(detail).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(AppRun.pumpUntil(() -> footPager(detail).getAdapter().getCount() == 2, 10000));
        // The foot pager reloads to two pages and moves to the returned position.
        assertEquals(1, footPager(detail).getCurrentItem());
        assertTrue(AppRun.texts(page(footPager(detail), 1)).contains("张三"));

        AdEditorActivity head = open(detail, detail.findViewById(R.id.tvAdEditorHead));
        View headPage = page((ViewPager) head.findViewById(R.id.viewPagerHead), 0);
        pick(head, headPage, R.id.flAdPicAdd, false);
        text(headPage, R.id.etName, "http://shop.example/head");
        save(head);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(head.getIntent(), shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
        View flHead = detail.findViewById(R.id.flHead);
        assertEquals(View.VISIBLE, flHead.findViewById(R.id.llBannerAd).getVisibility());
        // getCreatedFromResId is -1 for a drawable not loaded from a resource, so the head shows
        // the picked picture.
        assertEquals(-1, shadowOf(((ImageView) flHead.findViewById(R.id.ivBannerPic)).getDrawable()).getCreatedFromResId());
        // After the result, ArticleState.adInfo holds the head ad, which is why setUp clears it.
        assertEquals("http://shop.example/head", ArticleState.adInfo.getMerchantArticleBannerModel().getBannerUrl());
    }

    /** Job 5: the close button deletes a new page locally and a saved one on the server; the detail reloads its list. */
    @Test
    public void closeButtonDeletesTheTappedTemplate() throws Exception {
        seed(graphic("G1"), card("C1"), null);
        ArticleDetailActivity detail = detail(2);
        AdEditorActivity editor = open(detail, foot(detail));
        ((GridView) editor.findViewById(R.id.gvAd)).performItemClick(null, 3, 3);
        // Page 2 is the QR page just added and never saved, so deleting it changes only the
        // editor.
        confirmDelete(page(pager(editor), 2));
        assertEquals(2, body(editor).getCount());
        // The pager moves back to the last page that remains.
        assertEquals(1, pager(editor).getCurrentItem());
        // The server still has both seeded templates after the local delete.
        assertEquals(2, templets().length);
        // Page 1 is the seeded card; its delete goes to the server, so the new count has to be
        // awaited.
        confirmDelete(page(pager(editor), 1));
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 1, 10000));
        AdInfo[] left = templets();
        assertEquals(1, left.length);
        // The card was the one deleted, so only the graphic is left.
        assertEquals("G1", left[0].getMerchantArticleGraphicModel().getGraphicName());
        // The detail reloads its foot list after the delete.
        assertTrue(AppRun.pumpUntil(() -> footPager(detail).getAdapter().getCount() == 1, 10000));
    }

    /**
     * The delete removes the tapped page also when the editor was opened past the list's end, as the
     * detail opens it after a save that dropped an incomplete page before the shown one.
     */
    @Test
    public void deleteRemovesTheTappedPageWhenOpenedPastTheEnd() throws Exception {
        seed(null, card("C1"), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdEditorActivity.class);
        intent.putExtra("way", 0);
        intent.putExtra("positon", 1);
        // way 0 with position 1 while the server holds a single template, so the requested
        // position lies past the end of the list.
        AdEditorActivity editor = Robolectric.buildActivity(AdEditorActivity.class, intent).setup().get();
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 1, 10000));
        // The only page is at position 0, and deleting it must also remove the server's copy.
        confirmDelete(page(pager(editor), 0));
        assertTrue(AppRun.pumpUntil(() -> body(editor).getCount() == 0, 10000));
        assertEquals(0, templets().length);
    }

    /**
     * Job 6: the foot preview pages the templates by type, reports the current one and shows new ads it is
     * given (the head preview: job 4).
     */
    @Test
    public void footPreviewPagesTheAdsAndReportsTheCurrentOne() throws Exception {
        // One template each of graphic, card and QR, shown in that order with one view class per
        // type.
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
        foot.setCurrentItem(2);
        // The fragment placed in flFoot reports the shown page's index and its ad.
        AdTemplateV2Fragment v2 = (AdTemplateV2Fragment) detail.getSupportFragmentManager().findFragmentById(R.id.flFoot);
        assertEquals(2, v2.getCurrentIndex());
        assertEquals("wx01", v2.getCurrentAdInfo().getMerchantArticleWechatModel().getWechatId());

        AdInfo[] again = templets();
        again[2].getMerchantArticleWechatModel().setWechatId("wx02");
        ((AdTemplateContentAdapter) foot.getAdapter()).replaceAds(Arrays.asList(again));
        AppRun.pump(50);
        assertTrue(AppRun.texts(foot).contains("wx02"));
    }

    static AdInfo ad(int type) {
        AdInfo ad = new AdInfo();
        ad.setAdvertTypeId(type);
        return ad;
    }

    /**
     * The editor pages write each edit into the ad they show: filled again with another ad, they leave the
     * first one as it was; given an ad without its model, they keep the typed text in a new one.
     */
    @Test
    public void pagesWriteEditsIntoTheAdTheyShow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdInfo first = ad(2);
        first.setMerchantArticleGraphicModel(graphic("G1"));
        first.setMerchantArticleCardModel(card("C1"));
        AdInfo second = ad(2);
        second.setMerchantArticleGraphicModel(graphic("G2"));
        second.setMerchantArticleCardModel(card("C2"));
        GraphicAdView graphic = new GraphicAdView(ctx);
        // Filling the view again with second must detach it from first, so the edit below reaches
        // only second.
        graphic.setAdInfo(first);
        graphic.setAdInfo(second);
        text(graphic, R.id.etServiceName, "G3");
        CardAdView card = new CardAdView(ctx);
        card.setAdInfo(first);
        card.setAdInfo(second);
        text(card, R.id.etName, "张三");
        // first keeps every seeded value, including the URL, which was never edited.
        assertEquals("G1", first.getMerchantArticleGraphicModel().getGraphicName());
        assertEquals("http://shop.example/G1", first.getMerchantArticleGraphicModel().getGraphicUrl());
        assertEquals("C1", first.getMerchantArticleCardModel().getCardName());
        assertEquals("G3", second.getMerchantArticleGraphicModel().getGraphicName());
        assertEquals("张三", second.getMerchantArticleCardModel().getCardName());

        AdInfo bare = ad(1);
        BannerAdView banner = new BannerAdView(ctx);
        // bare has no banner or QR model; the getters below return non-null only if the views
        // create a model when text is typed.
        banner.setInfo(bare);
        text(banner, R.id.etName, "http://shop.example/b");
        QrCodeAdView qr = new QrCodeAdView(ctx);
        qr.setAdInfo(bare);
        text(qr, R.id.etWechatId, "wx09");
        assertEquals("http://shop.example/b", bare.getMerchantArticleBannerModel().getBannerUrl());
        assertEquals("wx09", bare.getMerchantArticleWechatModel().getWechatId());
    }

    /** The foot QR page shows the picture of the ad it shows now, not a late one of the ad it showed before. */
    @Test
    public void qrPreviewKeepsThePictureOfItsCurrentAd() throws Exception {
        // The nanoTime suffix makes the URL new on each run, so the image loader's memory cache
        // cannot already hold it.
        String url = "http://img.sample-service.example/cover.png?" + System.nanoTime();
        AdInfo remote = ad(4);
        remote.setMerchantArticleWechatModel(wechat("wx01"));
        // isNative false together with a URL sends this picture through the image loader.
        remote.getMerchantArticleWechatModel().getWechatQRCode().setIsNative(false);
        remote.getMerchantArticleWechatModel().getWechatQRCode().setPicUrl(url);
        AdInfo local = ad(4);
        local.setMerchantArticleWechatModel(wechat("wx02"));
        WechatQrAdView view = new WechatQrAdView(RuntimeEnvironment.getApplication());
        view.bindAdInfo(remote);
        // The remote ad is replaced at once by the local one, before its download can finish.
        view.bindAdInfo(local);
        // Waits until the remote picture has entered the memory cache, then pumps again so that
        // any late display would have happened.
        assertTrue(AppRun.pumpUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith(url)), 10000));
        AppRun.pump(500);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.ivQRCodePic)).getDrawable()).getBitmap();
        // The shown bitmap must still be the local ad's, which the test checks by its width.
        assertEquals(40, shown.getWidth());
    }

    /** The crop draws the whole square under the frame onto the whole 100dp picture it returns. */
    @Test
    public void cropDrawsTheWholeSquareOntoThePicture() throws Exception {
        CutPicView crop = new CutPicView(RuntimeEnvironment.getApplication());
        // A square source bitmap laid out in a view of the same size.
        crop.setBitmap(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        crop.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 320, 320);
        // Draws once so that the view lays out its frame before the crop is taken.
        crop.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        Bitmap out = crop.getCroppedBitmap();
        // The Robolectric shadow's description records the draw, which must start at (0,0) and
        // span the full output height and width.
        assertTrue(shadowOf(out).getDescription().contains(
                "at (0,0) with height=" + out.getHeight() + " and width=" + out.getWidth() + " taken from"));
    }
}
