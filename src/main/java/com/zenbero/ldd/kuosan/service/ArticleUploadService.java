/*
 * Sends an edited article to the server in the background, optionally after turning its images
 * into Base64 payloads. Each intent runs on the IntentService worker thread. onHandleIntent reads
 * the URL, parsed article and ID from the extras, falling back to ArticleState when they are
 * missing. It then runs uploadImages and uploadArticle according to the editor mode. Progress is
 * written to PreferenceStore as an upload state, and the server's answer comes back through the
 * ResponseCallback methods, which record success or failure and post an ArticleEvent on success.
 * The fields are shared between these steps, so each intent overwrites them before use.
 */
package com.zenbero.ldd.kuosan.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.zenbero.ldd.kuosan.LddApplication;
import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.ArticleEvent;
import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;
import com.zenbero.ldd.kuosan.article.model.req.UploadArticleReq;
import com.zenbero.ldd.kuosan.article.presenter.UploadArticlePresenter;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;

public class ArticleUploadService extends IntentService implements
        ResponseCallback<Article> {

    private String sourceUrl;
    ArticlePareseModel articleModel;
    private String articleId;
    private int editorMode;

    /**
     * Sized to the article's image map. When uploadArticle runs in mode 0, every slot is filled,
     * because a shortfall in uploadImages stops the upload.
     */
    ArticleImage[] pictures = null;


    private UploadArticlePresenter uploadPresenter;

    LocalUserStore userManager = null;


    /**
     * A constructor is required, and must call the super
     * IntentService(String)
     * constructor with a name for the worker thread.
     */
    public ArticleUploadService() {
        super("ArticleUploadService");
        // The presenter gets this service as its callback, so server replies land in onResult or
        // onFailure below.
        uploadPresenter =new UploadArticlePresenter(this);
        // getContext returns the application context rather than the service, which lets it be
        // used here in the constructor.
        userManager = new LocalUserStore(getContext());
    }

    /**
     * Creates an IntentService. Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ArticleUploadService(String name) {
        super(name);
        LogUtils.info("init()");
    }

    /**
     * The IntentService calls this method from the default worker
     * thread with
     * the intent that started the service. When this method returns,
     * IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        LogUtils.info("onHandleIntent");
        Bundle extras = workIntent.getExtras();
        if (extras != null) {
            sourceUrl = extras.getString("url");
            // Missing extras are taken from the static ArticleState: the parsed model here, and
            // the ID below when it is empty.
            articleModel = (ArticlePareseModel) extras
                    .getSerializable("article");
            articleId = extras.getString("ID");
            if (articleModel == null) {
                articleModel = ArticleState.parseModel;

            }
            if (TextUtils.isEmpty(articleId)) {
                articleId = ArticleState.articleId;
            }
            // getInt yields 0 when the editor extra is absent, so such intents take the
            // images-then-article path. Any value other than 0 or 1 uploads nothing.
            editorMode = extras.getInt("editor");
            // Pictures of an earlier intent are not this article's.
            pictures = null;

            // 0: upload the images first, then the article; 1: upload the article only
            if (editorMode == 0) {
                if (uploadImages()) {
                    uploadArticle();
                }
            } else if (editorMode == 1) {
                uploadArticle();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.info("onStartCommand");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads each image of the article synchronously, halves its scale, encodes it as Base64 and
     * stores it in pictures in iteration order. Returns true only when every image was encoded or
     * there are none at all.
     */
    public boolean uploadImages() {
        boolean isSuccess = false;
        // Upload state goes 1 while images are encoded, 2 on success or with no images, 3 on image
        // failure; UPLOAD_SUCCESS/UPLOAD_FAILED are set later by the article result.
        HashMap<String, ArticleImage> map = articleModel.getArticleImages();
        if (map != null && map.size() > 0) {
            pictures = new ArticleImage[map.size()];
            Iterator<ArticleImage> iterator = map.values().iterator();
            ArticleImage item = null;
            long startTime = System.currentTimeMillis();
            int i = 0;
            // Sums the byte sizes of the scaled bitmaps, including the one that crosses the limit.
            int totalSize = 0;
            PreferenceStore.getInstance(getContext()).setUploadState(1);
            LogUtils.info("开始上传图片 ");
            while (iterator.hasNext()) {
                item = iterator.next();
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        item.getSrc());

                // An image that fails to load is left out, so i ends below map.size() and the
                // image step counts as failed.
                if (bitmap != null) {
                    bitmap = ImageUtils.scale(bitmap, 0.5f);
                    totalSize += ImageUtils.getBitmapSize(bitmap);
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    LogUtils.info(" max memory -- " + manager.getMemoryClass());
                    // images beyond 13 MB of scaled bitmap data in total are skipped
                    if (totalSize > 13 * 1024 * 1024) {
                        continue;
                    }
                    byte[] bytes = ImageUtils.toBytes(bitmap);
                    // An extension already set on the image is kept. Otherwise it is detected from
                    // the encoded bytes, with png as the fallback.
                    if (TextUtils.isEmpty(item.getPicExtension())) {
                        String imageType = FileUtils.imageExtension(bytes);
                        if (!TextUtils.isEmpty(imageType)) {
                            item.setPicExtension(imageType);
                        } else {
                            item.setPicExtension("png");
                        }
                    }
                    item.setPicData(Base64
                            .encodeToString(bytes, Base64.DEFAULT));
                    pictures[i] = item;
                    i++;
                }


            }
            // Any skipped or unloaded image makes the count fall short. The method then returns
            // false, and onHandleIntent sends no article.
            if (i != map.size()) {
                PreferenceStore.getInstance(getContext()).setUploadState(3);
                LogUtils.info("上传图片失败 ");
            } else {
                PreferenceStore.getInstance(getContext()).setUploadState(2);
                LogUtils.info("上传图片成功");
                isSuccess = true;
            }

            LogUtils.info("time " + (System.currentTimeMillis() - startTime));
        } else {
            PreferenceStore.getInstance(getContext()).setUploadState(2);
            LogUtils.info("无图片不需上传 ");
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Builds the request from the fields set in onHandleIntent and hands it to the presenter,
     * whose reply arrives in onResult or onFailure. Without a local user nothing is sent, and a
     * toast asks the user to log in.
     */
    private void uploadArticle() {

        LogUtils.info("开始上传文章 ");
        User user = userManager.getLocalUser();
        if(user!=null) {
            UploadArticleReq req = new UploadArticleReq();
            req.setMerchantId(user.getMerchantId());
            req.setArticleId(articleId);
            req.setTitle(articleModel.getTitle());
            req.setSubtitle(articleModel.getSubTitle());
            req.setArticleCategoryId(0);
            req.setContent(articleModel.getHtmlContent());
            req.setSourceUrl(sourceUrl);

            req.setIdentity(DeviceUtils.buildIdentity(getContext()));
            // In mode 1 this is null: only the article is sent.
            req.setPics(pictures);
            uploadPresenter.uploadArticle(req);
        }else{
            ToastUtils.showToast(this,"请先登录");
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onFailure(String msg) {
        // Overrides the state 2 written by uploadImages, then shows the server's message.
        PreferenceStore.getInstance(getContext()).setUploadState(PreferenceStore.UPLOAD_FAILED);
        ToastUtils.showToast(getContext(),msg);
    }

    @Override
    public void onResult(Article result) {
        LogUtils.info("上传文章成功 ");
        // Subscribers on the default EventBus receive an ArticleEvent of type 2 carrying the saved
        // article. The success state is written only after posting.
        ArticleEvent event = new ArticleEvent(2);
        event.setObject(result);
        de.greenrobot.event.EventBus.getDefault().post(event);
        PreferenceStore.getInstance(this).setUploadState(PreferenceStore.UPLOAD_SUCCESS);
    }

    @Override
    public Context getContext() {
        return LddApplication.getAppContext();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
