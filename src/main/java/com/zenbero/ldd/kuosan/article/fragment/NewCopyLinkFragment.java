/*
 * Turns a link copied to the clipboard into the user's own article and drives its upload. A tap on
 * the copy area reads and checks the clipboard URL, then insertArticle asks the server for an
 * article id, and InsertArticleCallback opens the detail screen with that id. When the detail
 * screen returns with request 1009, the shared parsed article is taken from ArticleState and
 * uploaded, either after its images are encoded again or as it is. ArticleEvent codes 1 and 2
 * instead hand the work to ArticleUploadService. Progress is written as an upload state in
 * PreferenceStore, and sourceUrl, articleId, parseModel and images carry data between these steps.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.ArticleEvent;
import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;
import com.zenbero.ldd.kuosan.article.model.req.InsertArticelReq;
import com.zenbero.ldd.kuosan.article.model.req.UploadArticleReq;
import com.zenbero.ldd.kuosan.article.model.response.InsertArticleRes;
import com.zenbero.ldd.kuosan.article.presenter.InsertArticelPresenter;
import com.zenbero.ldd.kuosan.article.presenter.UploadArticlePresenter;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;
import com.zenbero.ldd.kuosan.service.ArticleUploadService;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantDetailPresenter;
import com.zenbero.ldd.kuosan.user.presenter.MerchantToolSysConfigPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.interf.DebouncedClickListener;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.util.UrlUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 复制文章
 */
public class NewCopyLinkFragment extends BaseFragment implements View.OnClickListener, ResponseCallback<Article> {

    private TextView videoTutorialView;
    private TextView graphicTutorialView;

    private LinearLayout copyLinkLayout;//复制文章

    private TextView stepDetailView;//复制文章教程

    private InsertArticelPresenter insertPresenter;
    private UploadArticlePresenter uploadPresenter;
    private LocalUserStore       userPresenter;
    private MerchantDetailPresenter merchantDetailPresenter;//商家信息
    private MerchantToolSysConfigPresenter sysConfigPresenter;//操作说明

    /**
     * Holds the parsed title, subtitle, HTML and image map. It is set only in onActivityResult
     * from ArticleState, and uploadArticle and encodeImages read it, so that step must come first.
     */
    private ArticlePareseModel parseModel;

    /**
     * Holds the last text read from the clipboard. It is sent with the insert and upload requests
     * and with the service extras.
     */
    private String sourceUrl;
    /**
     * Holds the server id from the insert response. The upload request, the detail screen and the
     * service extras all use it.
     */
    private String articleId;

    /**
     * Encoded images for the upload request, filled by encodeImages. It stays null until an
     * encoding runs with at least one image.
     */
    ArticleImage[] images = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_copy_link;
    }

    @Override
    public void initViews(View root) {
        stepDetailView = (TextView) root.findViewById(R.id.tvStepDetail2);
        videoTutorialView = (TextView) root.findViewById(R.id.tvVideo);
        copyLinkLayout = (LinearLayout) root.findViewById(R.id.llCopyLink);
        graphicTutorialView = (TextView) root.findViewById(R.id.tvGraphic);
    }

    @Override
    public void initData() {
        userPresenter = new LocalUserStore(getActivity());//会员信息
        // Each presenter reports to its own callback: the insert reply goes to
        // InsertArticleCallback, uploads to this fragment, merchant details to UserCallback and
        // the config to ConfigCallback.
        insertPresenter = new InsertArticelPresenter(new InsertArticleCallback());//生成文章id
        uploadPresenter = new UploadArticlePresenter(this);//上传文章

        merchantDetailPresenter = new MerchantDetailPresenter(new UserCallback());//获取会员信息
        sysConfigPresenter = new MerchantToolSysConfigPresenter(new ConfigCallback());//获取页面教程说明等

        // Keeps the copy area at least two thirds of the screen width; on a 1080 px wide screen
        // that is 720 px.
        copyLinkLayout.setMinimumWidth(AppInitializer.screenWidth * 2 / 3);


        // Both requests start when the fragment is created. With no stored user, the merchant step
        // opens the login screen instead of sending a request.
        refreshMerchantInfo();
        loadConfig();

        setListeners();
    }

    public void setListeners() {
        videoTutorialView.setOnClickListener(this);
        graphicTutorialView.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                pasteSourceUrl();
            }
        });
    }

    /**
     * 加载提示信息
     * */
    public void loadConfig() {
        sysConfigPresenter.loadConfig();
    }

    /**
     * 刷新会员信息
     * */
    private void refreshMerchantInfo() {
        loadMerchantDetail();
    }

    /**
     * 加载资料信息
     * */
    public void loadMerchantDetail() {
        // Needs a stored user for the merchant id; without one the login screen opens and nothing
        // is requested.
        if (userPresenter.hasLocalUser()) {
            GetMerchantDetailsReq req = new GetMerchantDetailsReq();
            req.setMerchantId(userPresenter.getLocalUser().getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            merchantDetailPresenter.loadMerchantDetail(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 购买返回
     * */
    public void onEvent(PayEvent event) {
        // Only code 1 reloads the merchant details; other pay results are ignored.
        if (event.getCode() == 1) {//刷新会员信息
            refreshMerchantInfo();
        }
    }

    /**
     * 点击事件
     * */
    @Override
    public void onClick(View view) {
        // Each tutorial opens WebActivity with a title and a fixed page address in the bundle.
        switch (view.getId()) {
            case R.id.tvIntroduce:
                ActivityUtils.startActivity(getActivity(), CodeActivationActivity.class);
                break;
            case R.id.tvVideo:
                Bundle webBundle = new Bundle();
                webBundle.putString("title", "视频教程");
                webBundle.putString("url", "http://video-help.example/help-video.html");
                ActivityUtils.startActivity(getActivity(), WebActivity.class,webBundle);
                break;
            case R.id.tvGraphic:
                webBundle = new Bundle();
                webBundle.putString("title", "图文教程");
                webBundle.putString("url", "http://graphic-help.example/help6.html");
                ActivityUtils.startActivity(getActivity(), WebActivity.class, webBundle);
                break;
        }
    }

    /**
     * 粘贴文章链接
     */
    private void pasteSourceUrl() {
        // The clipboard's getText result is converted with toString inside the try. A null result
        // therefore throws there and ends in the empty-clipboard toast.
        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard and a read that throws give the same toast, and an invalid URL gets
        // its own toast. In all three cases no request is sent.
        if (manager.hasText()) {
            try {
                sourceUrl = manager.getText().toString();
                if (!UrlUtils.isValidUrl(sourceUrl)) {
                    ToastUtils.showToast(getActivity(), "你粘贴的链接无效,请重新复制链接");
                    return;
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage(),e);
                ToastUtils.showToast(getActivity(), "剪切板没有内容");
                return;
            }

            // Reached only with a valid URL; the reply to the id request continues the flow in
            // InsertArticleCallback.
            insertArticle();

        } else {
            ToastUtils.showToast(getActivity(), "剪切板没有内容");
        }

    }

    /**
     * 联网获取文章id
     * */
    public void insertArticle() {

        User user = userPresenter.getLocalUser();
        if (user != null) {
            InsertArticelReq req = new InsertArticelReq();
            // Category 0 is sent both here and in the upload request.
            req.setArticleCategoryId(0);
            req.setMerchantId(user.getMerchantId());
            req.setSourceUrl(sourceUrl);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            insertPresenter.insertArticle(req);
        } else {
            // Without a stored user the login screen opens and no id is requested.
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 上传文章到服务器
     */
    private void uploadArticle() {
        // Needs parseModel set and, for pictures, images filled. After encodeImages this runs on
        // the worker thread; for result 1009 it runs on the thread that delivered the result.
        User user = userPresenter.getLocalUser();
        if (user != null) {
            UploadArticleReq req = new UploadArticleReq();
            req.setMerchantId(user.getMerchantId());
            req.setArticleId(articleId);
            req.setTitle(parseModel.getTitle());
            req.setSubtitle(parseModel.getSubTitle());
            req.setArticleCategoryId(0);
            req.setContent(parseModel.getHtmlContent());
            req.setSourceUrl(sourceUrl);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            // images is whatever the last encodeImages run left; result 1009 uploads without
            // encoding again.
            req.setPics(images);
            uploadPresenter.uploadArticle(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 压缩文章图片并转为Base64，全部成功时返回true
     */
    public boolean encodeImages() {
        // Upload states written here are 1 while encoding, 2 when every image encoded or there are
        // none, and 3 when any failed.
        boolean isSuccess = false;
        HashMap<String, ArticleImage> imageMap = parseModel.getArticleImages();

        if (imageMap != null && imageMap.size() > 0) {

            // The array is sized to the map, so slots for images whose bitmap failed to load stay
            // null at the end of the array.
            images = new ArticleImage[imageMap.size()];
            Collection<ArticleImage> imageSet = imageMap.values();
            long time = System.currentTimeMillis();
            int index = 0;
            PreferenceStore.getInstance(getActivity()).setUploadState(1);
            for (ArticleImage img : imageSet) {
                // loadImageSync blocks the calling thread until the bitmap is fetched, and returns
                // null on failure.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(img.getSrc());
                if (bitmap != null) {
                    // The bytes of the scaled bitmap are used both to detect the extension and as
                    // the Base64 payload.
                    byte[] data = ImageUtils.toBytes(ImageUtils.scale(bitmap, 0.5f));

                    // An extension already on the image is kept. Otherwise one is detected from
                    // the bytes, with png as the fallback.
                    if (TextUtils.isEmpty(img.getPicExtension())) {
                        String picExten = FileUtils.imageExtension(data);

                        if (!TextUtils.isEmpty(picExten)) {
                            img.setPicExtension(picExten);
                        } else {
                            img.setPicExtension("png");
                        }
                    }

                    // Base64.DEFAULT inserts line breaks into long output, and that text is what
                    // the request carries.
                    img.setPicData(Base64.encodeToString(data, Base64.DEFAULT));

                    images[index] = img;
                    index++;
                }
            }

            // With 4 images of which 3 bitmaps loaded, index is 3, so the state becomes 3, the
            // method returns false and the caller skips the upload.
            if (index != imageMap.size()) {
                PreferenceStore.getInstance(getActivity()).setUploadState(3);
            } else {
                PreferenceStore.getInstance(getActivity()).setUploadState(2);
                isSuccess = true;
            }
            LogUtils.debug("time " + (System.currentTimeMillis() - time));
        } else {
            // Having no images counts as success, so the upload still runs and images keeps its
            // earlier value.
            PreferenceStore.getInstance(getActivity()).setUploadState(2);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(String errMsg) {
        // Upload failure and success are recorded in the same preference that the encoding states
        // use.
        PreferenceStore.getInstance(getActivity()).setUploadState(PreferenceStore.UPLOAD_FAILED);
        ToastUtils.showToast(getActivity(), errMsg);
    }

    @Override
    public void onResult(Article article) {
        // Only the success state is recorded; the returned article is not used.
        PreferenceStore.getInstance(getActivity()).setUploadState(PreferenceStore.UPLOAD_SUCCESS);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onMessage(String msg) {
        // The message is shown in a dialog whose confirm button opens the login screen; the other
        // button's handler does nothing.
        showDialog("提示", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ActivityUtils.startActivity(getContext(), LoginActivity.class);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
    }

    /**
     * 打开文章详情页
     */
    private void openArticleDetail() {
        // Builds the same extras as the insert callback, but always includes the url.
        Bundle bundle = new Bundle();

        Article article = new Article();
        article.setArticleId(articleId);
        bundle.putSerializable("article", article);
        bundle.putString("url", sourceUrl);
        bundle.putInt("editor", 1);

        ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
    }

    /**
     * 文章详情页返回
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Request 1009 with result 1008 encodes the images again before uploading; result 1009
        // uploads with the images already held. The parsed article is the shared one, as the
        // upload service reads it.
        if (requestCode == 1009) {
            parseModel = ArticleState.parseModel;
            if (resultCode == 1008) {
                // Upload is skipped when any image fails to encode; the state stays at 3. The images
                // load synchronously, so this runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (encodeImages()) {//重新上传
                            uploadArticle();
                        }
                    }
                }).start();
            } else if (resultCode == 1009) {
                uploadArticle();
            }
        }
    }

    /**
     * 文章上传事件
     * */
    public void onEvent(ArticleEvent event) {
        // Code 1 starts the service with editor 0 and code 2 with editor 1; other codes do
        // nothing. The service itself posts code 2 with the uploaded article when it is done, which
        // must not start it again.
        if (event.getCode() == 1) {//开启服务上传文章
            // Extras are url, ID, editor and the parsed article, which is null if no detail screen
            // has returned yet.
            Intent intent = new Intent(getActivity(), ArticleUploadService.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", sourceUrl);
            bundle.putString("ID", articleId);
            bundle.putInt("editor", 0);
            bundle.putSerializable("article", parseModel);
            intent.putExtras(bundle);
            getActivity().startService(intent);
        } else if (event.getCode() == 2 && event.getObject() == null) {//开启服务编辑文章
            Intent intent = new Intent(getActivity(), ArticleUploadService.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", sourceUrl);
            bundle.putString("ID", articleId);
            bundle.putInt("editor", 1);
            bundle.putSerializable("article", parseModel);
            intent.putExtras(bundle);
            getActivity().startService(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second registration when onStart runs again after a stop.
        // Unregistering waits for onDestroy, so events still reach the fragment while it is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 插入文章id返回
     * */
    public class InsertArticleCallback implements ResponseCallback<InsertArticleRes> {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onStart2() {
            // A progress dialog covers the insert request and is dismissed in onFinish.
            showProgressDialog("");
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }

        @Override
        public void onFailure(String errMsg) {
            ToastUtils.showToast(getActivity(), errMsg);
        }

        @Override
        public void onResult(InsertArticleRes res) {
            // The id is saved for the later upload and service steps before the detail screen
            // opens.
            articleId = res.getArticleId();

            Bundle bundle = new Bundle();
            Article article = new Article();
            article.setArticleId(articleId);
            bundle.putSerializable("article", article);
            bundle.putInt("editor", 1);

            // The source url is passed only when the server says the article needs updating.
            if (res.isNeedUpdate()) {
                bundle.putString("url", sourceUrl);
            }

            ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
        }
    }

    /**
     * 加载资料信息
     * */
    private class UserCallback implements ResponseCallback<User> {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String errMsg) {

        }

        @Override
        public void onResult(User res) {
        }
    }

    /**
     * 操作说明返回
     * */
    private class ConfigCallback implements RequestCallback<LddConfig> {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String errMsg) {

        }

        @Override
        public void onResult(LddConfig config) {
            // The default step text stays unless the config brings a non-empty description.
            if (!TextUtils.isEmpty(config.getOperateDescription())) {
                stepDetailView.setText(config.getOperateDescription());
            }
        }
    }
}
