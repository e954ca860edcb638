/*
 * Turns a link copied to the clipboard into a new article for the logged-in merchant. A debounced
 * tap on the copy-link area reads and validates the clipboard, submitArticle sends the link with
 * the merchant id and device identity, and InsertArticleCallback stores the returned article id
 * and opens ArticleDetailActivity. Merchant details are fetched at setup and again on a PayEvent
 * with code 1, and their expiry state decides whether the intro text becomes an orange link to
 * CodeActivationActivity. EventBus, registered in onStart and released in onDestroy, also delivers
 * ArticleEvent, which starts ArticleUploadService with the current link, id and parse model. Each
 * of the three request methods opens LoginActivity instead when no user is stored.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.ArticleEvent;
import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;
import com.zenbero.ldd.kuosan.article.model.req.ArticleProgressReq;
import com.zenbero.ldd.kuosan.article.model.req.InsertArticelReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleProgressRes;
import com.zenbero.ldd.kuosan.article.model.response.InsertArticleRes;
import com.zenbero.ldd.kuosan.article.presenter.ArticleProgressPresenter;
import com.zenbero.ldd.kuosan.article.presenter.InsertArticelPresenter;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;
import com.zenbero.ldd.kuosan.service.ArticleUploadService;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantDetailPresenter;
import com.quarevex.common.interf.DebouncedClickListener;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp.view.RequestView;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.SpanUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.util.UrlUtils;
import com.quarevex.common.view.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

public class CopyLinkFragment extends BaseFragment implements View.OnClickListener {

    private TextView helpView;
    private LinearLayout copyLinkLayout;
    private TextView introView;
    private TextView step1View;
    private TextView step2View;
    private TextView step3View;
    private TextView step4View;
    
    /**
     * Each presenter is created in initData with its own callback, which receives that request's
     * lifecycle and result.
     */
    private ArticleProgressPresenter progressPresenter;
    private InsertArticelPresenter insertPresenter;
    private MerchantDetailPresenter merchantPresenter;
    private LocalUserStore userLoginPresenter;

    /**
     * Assigned from the clipboard before validation, so it holds the last text read even when that
     * text was rejected. submitArticle, openArticleDetail, the insert result and the upload events
     * all send it.
     */
    private String sourceUrl;
    /**
     * Set from the insert response and used by progress queries, openArticleDetail and the upload
     * service intents.
     */
    private String articleId;

    /**
     * Read by uploadImages and passed as the "article" extra to the upload service.
     */
    private ArticlePareseModel parseModel;
    /**
     * Filled by uploadImages with one slot per parsed image; slots past the last successfully
     * loaded bitmap stay null.
     */
    ArticleImage[] images = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_copy_link;
    }

    @Override
    public void initViews(View parentView) {
        helpView = (TextView) parentView.findViewById(R.id.tvHelp1);
        copyLinkLayout = (LinearLayout) parentView.findViewById(R.id.llCopyLink);
        introView = (TextView) parentView.findViewById(R.id.tvIntroduce);
        step1View = (TextView) parentView.findViewById(R.id.tvStep1);
        step2View = (TextView) parentView.findViewById(R.id.tvStep2);
        step3View = (TextView) parentView.findViewById(R.id.tvStep3);
        step4View = (TextView) parentView.findViewById(R.id.tvStep4);
    }

    @Override
    public void initData() {
        // The presenters must exist before refreshMerchant below, which uses merchantPresenter
        // immediately.
        userLoginPresenter = new LocalUserStore (getActivity());
        insertPresenter = new InsertArticelPresenter(new InsertArticleCallback());
        progressPresenter = new ArticleProgressPresenter(new ArticleProgressCallback());
        merchantPresenter = new MerchantDetailPresenter(new MerchantDetailCallback());
        // Steps 1, 2 and 4 get the listed phrase highlighted in blue inside their string resource;
        // step 3 keeps the text from the layout.
        SpannableStringBuilder builder = SpanUtils.colorize(getResources().getColor(R.color.blue),
                getResources().getString(R.string.copy_link_step_1), new Object[]{"复制链接"});
        step1View.setText(builder);
        builder = SpanUtils.colorize(getResources().getColor(R.color.blue),
                getResources().getString(R.string.copy_link_step_2), new Object[]{"黏贴链接"});
        step2View.setText(builder);
        builder = SpanUtils.colorize(getResources().getColor(R.color.blue),
                getResources().getString(R.string.copy_link_step_4), new Object[]{"微信朋友圈"});
        step4View.setText(builder);

        // setFlags replaces all of the paint's existing flags with underline only, so the next
        // line turns anti-aliasing back on.
        helpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpView.getPaint().setAntiAlias(true);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 2 / 3 = 720.
        copyLinkLayout.setMinimumWidth(AppInitializer.screenWidth * 2 / 3);
        refreshMerchant();
        bindListeners();
    }

    public void bindListeners() {
        helpView.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                readClipboard();
            }
        });
    }

    private void refreshMerchant() {
        fetchMerchantDetails();
    }
    
    /**
     * Sends one progress request for articleId with the merchant id and device identity.
     * ArticleProgressCallback reschedules this method until processing finishes.
     */
    private void queryArticleProgress() {
        User user = userLoginPresenter.getLocalUser();
        if (user != null) {
            ArticleProgressReq req = new ArticleProgressReq();
            req.setMerchantId(user.getMerchantId());
            req.setArticleId(articleId);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            progressPresenter.getArticleProgress(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 查看商户详情
     */
    public void fetchMerchantDetails() {
        // Without a stored user no request is made and the login screen opens.
        if (userLoginPresenter.hasLocalUser()) {
            GetMerchantDetailsReq req = new GetMerchantDetailsReq();
            req.setMerchantId(userLoginPresenter.getLocalUser().getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            merchantPresenter.loadMerchantDetail(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }
    
    /**
     * EventBus calls this by its onEvent name and PayEvent parameter. Code 1 reloads merchant
     * details so the intro text reflects the new expiry state, and other codes are ignored.
     */
    public void onEvent(PayEvent event) {
        if (event.getCode() == 1) {
            //重新获取商户信息
            refreshMerchant();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the intro text is handled here, and MerchantDetailCallback attaches this listener
        // to it only when the account is expired or missing.
        switch (v.getId()) {
        case R.id.tvIntroduce:
            ActivityUtils.startActivity(getActivity(), CodeActivationActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * 读取剪切板
     */
    private void readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // Any exception while reading or validating, such as from toString on a null clip text, is
        // logged and reported with the same toast as an empty clipboard.
        if (clipboard.hasText()) {
            try {
                sourceUrl = clipboard.getText ().toString ();
                // An invalid URL stops here with a toast, after sourceUrl has already been
                // overwritten.
                if (!UrlUtils.isValidUrl(sourceUrl)) {
                    ToastUtils.showToast(getActivity(), "你粘贴的链接无效,请重新复制链接");
                    return;
                }
            } catch (Exception e) {
                LogUtils.error (e.getMessage (), e);
                ToastUtils.showToast (getActivity (), "剪切板没有内容");
                return;
            }
            // Reached only when the text passed isValidUrl.
            submitArticle();
        } else {
            ToastUtils.showToast(getActivity(), "剪切板没有内容");
        }
    }
    
    /**
     * 提交发布 请求
     */
    public void submitArticle() {
        User user = userLoginPresenter.getLocalUser();
        if (user != null) {
            InsertArticelReq req = new InsertArticelReq();
            req.setArticleCategoryId(0L);  //默认为0
            req.setMerchantId(user.getMerchantId());
            req.setSourceUrl(sourceUrl);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            // InsertArticleCallback shows a progress dialog on start, dismisses it on finish,
            // toasts failures and opens the detail screen on success.
            insertPresenter.insertArticle(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }
    
    /**
     * 压缩并编码文章图片
     */
    public boolean uploadImages() {
        // Encodes every parsed image for upload and records the outcome in PreferenceStore: state
        // 1 while working, 2 when every image loaded or there were none, and 3 when any failed.
        // For four images of which three load, length ends at 3, the state becomes 3, false is
        // returned and images[3] stays null. parseModel must be set before this is called.
        boolean isSuccess = false;
        HashMap<String, ArticleImage> hashMap = this.parseModel.getArticleImages();
        if (hashMap != null && hashMap.size() > 0) {
            images = new ArticleImage[hashMap.size()];
            Collection<ArticleImage> collection = hashMap.values();
            Iterator<ArticleImage> iterator = collection.iterator();
            long time = System.currentTimeMillis();
            int length = 0;
            PreferenceStore.getInstance(getActivity()).setUploadState(1);
            while (iterator.hasNext()) {
                ArticleImage image = iterator.next();
                // loadImageSync blocks the calling thread until the image is loaded or fails; a
                // null bitmap just leaves that image out.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(image.getSrc());
                if (bitmap != null) {

                    // The bitmap is scaled by 0.5 before encoding. The extension is sniffed from
                    // the bytes only when the page gave none.
                    Bitmap smallBitmap = ImageUtils.scale(bitmap, 0.5f);//压缩
                    byte[] bytes = ImageUtils.toBytes(smallBitmap);
                    if (TextUtils.isEmpty(image.getPicExtension())) {
                        String extension = FileUtils.imageExtension(bytes);
                        if (!TextUtils.isEmpty(extension)) {
                            image.setPicExtension(extension);
                        } else {
                            image.setPicExtension("png");//默认
                        }
                    }
                    // Base64.DEFAULT wraps the output with a line break every 76 characters.
                    image.setPicData(Base64.encodeToString(bytes, Base64.DEFAULT));
                    images[length] = image;
                    length++;
                }
            }
            // Comparing the encoded count with the map size tells whether any image was dropped.
            if (length != hashMap.size()) {
                PreferenceStore.getInstance(getActivity()).setUploadState(3);
            } else {
                isSuccess = true;
                PreferenceStore.getInstance(getActivity()).setUploadState(2);
            }
            // Logs the elapsed milliseconds for the whole encoding loop.
            LogUtils.info("time " + (System.currentTimeMillis() - time));
        } else {
            isSuccess = true;
            PreferenceStore.getInstance(getActivity()).setUploadState(2);
        }
        return isSuccess;
    }

    /**
     * Opens the detail screen in editor mode 1 for articleId, with an Article that holds only its
     * id. Unlike the insert result, this always includes the url extra.
     */
    private void openArticleDetail() {
        Bundle bundle = new Bundle();
        Article article = new Article();
        article.setArticleId(articleId);
        bundle.putSerializable("article", article);
        bundle.putString("url", sourceUrl);
        bundle.putInt("editor", 1);
        ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
    }
    
    /**
     * 商户详情回调
     */
    private class MerchantDetailCallback implements RequestView<User> {

        @Override
        public void onMessage(String resultCode) {
            
        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String errorMsg) {

        }

        @Override
        public void onResult(User result) {
            // A non-expired account gets a plain blue intro with no drawables or click listener.
            // An expired account or a null result gets underlined orange text that opens
            // CodeActivationActivity through onClick. Both branches clear the text.
            if (result != null && !result.isExpired()) {
                //未过期
                introView.setText("");
                introView.setTextColor(getResources().getColor(R.color.blue));
                introView.setCompoundDrawables(null, null, null, null);
                introView.setOnClickListener(null);
            } else {
                //已过期或无商户信息
                introView.setText("");
                introView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                introView.getPaint().setAntiAlias(true);
                introView.setTextColor(getResources().getColor(R.color.oriange));
                introView.setOnClickListener(CopyLinkFragment.this);
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    public class InsertArticleCallback implements RequestView<InsertArticleRes> {

        @Override
        public void onMessage(String resultCode) {

        }

        @Override
        public void onStart2() {
            // Paired with dismissProgressDialog in onFinish.
            showProgressDialog("");
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtils.showToast(getActivity(), errorMsg);
        }

        @Override
        public void onResult(InsertArticleRes result) {
            // The id is stored in the field so later progress queries and upload events refer to
            // this article.
            articleId = result.getArticleId();
            Bundle bundle = new Bundle();
            Article article = new Article();
            article.setArticleId(articleId);
            bundle.putSerializable("article", article);
            bundle.putInt("editor", 1);
            // The detail screen receives the source link only when the response says the article
            // needs updating.
            if (result.isNeedUpdate()) {
                bundle.putString("url", sourceUrl);
            }
            ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }
    
    private class ArticleProgressCallback implements RequestView<ArticleProgressRes> {

        @Override
        public void onMessage(String resultCode) {

        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String errorMsg) {
            // Closes the dialog because the polling chain stops at a failure.
            dismissProgressDialog();
            ToastUtils.showToast(getActivity(), errorMsg);
        }

        @Override
        public void onResult(ArticleProgressRes result) {
            // Statuses 0 and 1 re-query after 1000 ms through a Handler on the current thread's
            // looper, so polling continues for as long as the server returns 0 or 1. Status 2
            // closes the dialog and opens the detail screen, and any other status ends polling.
            int status = result.getStatusId();
            if (status == 0) {
                LogUtils.info("正在解析..." + " all - " + result.getAll() + " current -- " + result.getCurrent() + " -- wait" + result.getWaitTime());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryArticleProgress();
                    }
                }, 1000);
            } else if (status == 1) {
                LogUtils.info("正在上传..." + " all - " + result.getAll() + " current -- " + result.getCurrent() + " -- wait" + result.getWaitTime());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryArticleProgress();
                    }
                }, 1000);
            } else if (status == 2) {
                dismissProgressDialog();
                openArticleDetail();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    /**
     * Codes 1 and 2 both start ArticleUploadService with the link, the article id under "ID" and
     * the parse model. They differ only in the editor flag, which is 0 for code 1 and 1 for code
     * 2. Other codes are ignored.
     */
    public void onEvent(ArticleEvent event) {
        if (event.getCode() == 1) {
            Intent intent = new Intent(getActivity(), ArticleUploadService.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", sourceUrl);
            bundle.putString("ID", articleId);
            bundle.putInt("editor", 0);
            bundle.putSerializable("article", parseModel);
            intent.putExtras(bundle);
            getActivity().startService(intent);
        } else if (event.getCode() == 2) {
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
        // onStart runs each time the fragment becomes visible, and EventBus rejects registering
        // the same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is unregistered only on destroy, so events still arrive while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }
}
