/*
 * Shows one article in a web view with head and foot ad templates, and runs the flow that turns it
 * into a shareable merchant article. Loading the detail also seeds the foot ad and triggers the
 * template list. The ad editor's result is read back from the shared ArticleState singleton.
 * Sharing is a chain of server calls, each begun from the previous call's callback: merchant
 * detail, parse progress, add or submit the merchant article, show the share sheet, then report
 * the share. Only after the report succeeds does the link go to the clipboard or to a UMeng share.
 */
package com.zenbero.ldd.kuosan.article.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.activity.AdEditorActivity;
import com.zenbero.ldd.kuosan.ad.activity.ExtendedAttributeSettingActivity;
import com.zenbero.ldd.kuosan.ad.fragment.AdTemplateFragment;
import com.zenbero.ldd.kuosan.ad.fragment.AdTemplateV2Fragment;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.req.MerchantTempletListReq;
import com.zenbero.ldd.kuosan.ad.model.res.MerchantTempletListRes;
import com.zenbero.ldd.kuosan.ad.presenter.MerchantTempletListPresenter;
import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.ArticleEvent;
import com.zenbero.ldd.kuosan.article.model.req.AddMerchantArticleReq;
import com.zenbero.ldd.kuosan.article.model.req.ArticleProgressReq;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleDetailReq;
import com.zenbero.ldd.kuosan.article.model.req.ShareSucceedReq;
import com.zenbero.ldd.kuosan.article.model.response.AddMerchantArticleRes;
import com.zenbero.ldd.kuosan.article.model.response.ArticleProgressRes;
import com.zenbero.ldd.kuosan.article.presenter.AddMerchantArticlePresenter;
import com.zenbero.ldd.kuosan.article.presenter.ArticleDetailPresenter;
import com.zenbero.ldd.kuosan.article.presenter.ArticleProgressPresenter;
import com.zenbero.ldd.kuosan.article.presenter.ShareSuccessPresenter;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantDetailPresenter;
import com.zenbero.ldd.kuosan.utils.ShareDialogUtils;
import com.zenbero.ldd.kuosan.utils.UmengManager;
import com.quarevex.common.interf.DebouncedClickListener;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.EmptyView;
import com.quarevex.common.view.component.LddWebView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章详情
 *
 */
public class ArticleDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private LinearLayout shareLayout;
    private TextView rightTextView;
    private EmptyView emptyView;
    private LinearLayout contentLayout;
    private LddWebView webView;

    private TextView adEditorHeadView;
    private TextView adEditorFootView;

    /**
     * headFragment is placed in flHead and footV2Fragment in flFoot. The foot fragment also
     * supplies the ad that is submitted with a share.
     */
    private AdTemplateFragment headFragment;
    private AdTemplateFragment footFragment;
    private AdTemplateV2Fragment footV2Fragment;
    /**
     * 文章
     */
    private Article article;
    /**
     * 打开方式
     */
    private int openWay;
    /**
     * 跳转链接
     */
    private String articleUrl;
    /**
     * 修改模式
     */
    private int editorMode;
    /**
     * 文章ID
     */
    private long merchantArticleId;

    private ArticleDetailPresenter articleDetailPresenter;
    private AddMerchantArticlePresenter addMerchantArticlePresenter;
    private LocalUserStore userProvider;
    private MerchantDetailPresenter merchantDetailPresenter;
    private ArticleProgressPresenter articleProgressPresenter;
    private MerchantTempletListPresenter merchantTempletListPresenter;

    private ShareSuccessPresenter shareSuccessPresenter;
    /**
     * Foot ad for this article. It is seeded from the article's saved template when the detail
     * arrives, replaced by ArticleState.secondAdInfo after the editor returns, and overwritten by
     * footV2Fragment's current ad at submit time.
     */
    private AdInfo adInfo;
    /**
     * Index the editor returns under "positon". It is passed to footV2Fragment.loadAdInfos and
     * stays 0 until the editor returns with data.
     */
    private int selectedPosition;
    /**
     * 分享渠道
     */
    private int shareChannel;

    /**
     * Attached to every UMeng ShareAction built in ShareCallback. It only shows toasts naming the
     * platform, because the server report has already been sent before the share starts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ArticleDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArticleDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArticleDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Response of the add or submit call, kept so ShareCallback can read the title, pictures and
     * advert URL after the report round trip. It is null until AddArticleCallback.onResult runs.
     */
    private AddMerchantArticleRes shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void findView() {
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        rightTextView = (TextView) findViewById(R.id.tvRight);
        contentLayout = (LinearLayout) findViewById(R.id.rlContent);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        adEditorHeadView = (TextView) findViewById(R.id.tvAdEditorHead);
        adEditorFootView = (TextView) findViewById(R.id.tvAdEditorFoot);
        webView = (LddWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        setTitle("文章详情");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("下一步");

        // Each presenter gets its own inner callback, so each response lands in the matching class
        // below.
        articleDetailPresenter = new ArticleDetailPresenter(new ArticleDetailCallback());
        addMerchantArticlePresenter = new AddMerchantArticlePresenter(new AddArticleCallback());
        articleProgressPresenter = new ArticleProgressPresenter(new ArticleProgressCallback());
        merchantDetailPresenter = new MerchantDetailPresenter(new MerchantDetailCallback());
        merchantTempletListPresenter = new MerchantTempletListPresenter(new TempletListCallback());
        shareSuccessPresenter = new ShareSuccessPresenter(new ShareCallback());
        userProvider = new LocalUserStore(context);
        // The retry handler is given this activity and the string "tryAgain", which matches the
        // public method below that reloads the detail. Keep the two in step.
        emptyView.setContentView(contentLayout);
        emptyView.setClickHandler(this, "tryAgain");
        // Missing extras leave article null and editorMode 0, because absent int and long keys
        // read as 0. A mode other than 1 or 2 keeps the "下一步" label and sends no add or submit
        // request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("article");
            openWay = bundle.getInt("way");
            editorMode = bundle.getInt("editor");
            merchantArticleId = bundle.getLong("ID");
            articleUrl = bundle.getString("url");
        }
        // Mode 1 is a new merchant article: its id is sent as 0 and it is created with
        // addMerchantArticle. Mode 2 edits an existing one: merchantArticleId is sent and it is
        // saved with submitMerchantArticle.
        if (editorMode == 1) {
            rightTextView.setText("分享");
        } else if (editorMode == 2) {
            rightTextView.setText("分享");
        }
        headFragment = new AdTemplateFragment();
        footFragment = new AdTemplateFragment();
        footV2Fragment = new AdTemplateV2Fragment();
        // The transaction fills both containers. commit only schedules it, but the fragments are
        // first used from network callbacks that arrive later.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flHead, headFragment);
        fragmentTransaction.replace(R.id.flFoot, footV2Fragment);
        fragmentTransaction.commit();



        bindListeners();
        // This first request starts loading. Its result then triggers loadTempletList.
        loadArticleDetail();
    }


    /**
     * The share tap goes through DebouncedClickListener to onShareClick, which begins the share
     * chain. The two editor links use this activity's onClick.
     */
    public void bindListeners() {
        shareLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onShareClick();
            }
        });
        adEditorHeadView.setOnClickListener(this);
        adEditorFootView.setOnClickListener(this);
    }

    /**
     * 获取文章详情
     */
    public void loadArticleDetail() {
        // Without a local user, the empty view shows a login prompt instead of the article.
        User user = userProvider.getLocalUser();
        if (user != null) {
            GetArticleDetailReq request = new GetArticleDetailReq();
            // article must be non-null here. It comes from the intent extras or from an
            // ArticleEvent with code 2.
            request.setArticleId(article.getArticleId());
            request.setMerchantId(user.getMerchantId());
            // Mode 1 asks for the article with merchant id 0 and mode 2 asks for the stored copy.
            // Any other mode leaves the field unset.
            if (editorMode == 1) {
                request.setMerchantArticleId(0L);
            } else if (editorMode == 2) {
                request.setMerchantArticleId(merchantArticleId);
            }

            request.setIdentity(DeviceUtils.buildIdentity(context));
            articleDetailPresenter.getArticleDetail(request);
        } else {
            emptyView.showEmptyWithAction("请先登录");
        }
    }

    /**
     * 获取商家模板列表
     */
    public void loadTempletList() {
        // Called after the detail loads, after the editor returns, and on ArticleEvent code 3.
        // Unlike the share steps, it does nothing when no user is stored.
        User user = userProvider.getLocalUser();
        if (user != null) {
            MerchantTempletListReq request = new MerchantTempletListReq();
            request.setMerchantId(user.getMerchantId());
            request.setIdentity(DeviceUtils.buildIdentity(context));
            merchantTempletListPresenter.list(request);

        }
    }

    /**
     * 获取用户信息
     */
    public void loadMerchantDetails() {
        // First step of sharing. Its result in MerchantDetailCallback decides whether to ask for
        // activation or continue to loadArticleProgress. Without a stored user it opens
        // LoginActivity instead.
        User user = userProvider.getLocalUser();
        if (user != null) {

            GetMerchantDetailsReq request = new GetMerchantDetailsReq();
            request.setMerchantId(user.getMerchantId());
            request.setIdentity(DeviceUtils.buildIdentity(context));
            merchantDetailPresenter.loadMerchantDetail(request);

        } else {
            ActivityUtils.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * 获取文章解析进度
     */
    private void loadArticleProgress() {
        // Second step, reached only when the merchant account is usable. ArticleProgressCallback
        // continues to submitShareArticle only when the status is 2.
        User user = userProvider.getLocalUser();
        if (user != null) {
            ArticleProgressReq request = new ArticleProgressReq();
            request.setMerchantId(user.getMerchantId());
            request.setArticleId(article.getArticleId());
            request.setIdentity(DeviceUtils.buildIdentity(context));
            articleProgressPresenter.getArticleProgress(request);
        } else {
            ActivityUtils.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * 提交分享
     */
    public void submitShareArticle() {
        // Third step of sharing. Its response, in AddArticleCallback, opens the share sheet.
        User user = userProvider.getLocalUser();
        if (user != null) {

            AddMerchantArticleReq request = new AddMerchantArticleReq();

            request.setArticleId(article.getArticleId());
            request.setMerchantId(user.getMerchantId());

            // The foot ad is re-read from the fragment, so the submitted template is the one
            // currently shown rather than the one loaded earlier. A null result leaves every ad
            // field unset.
            adInfo = footV2Fragment.getCurrentAdInfo();
            if (adInfo != null) {
                request.setAdvertTypeId(adInfo.getAdvertTypeId());
                request.setMerchantTempletId(adInfo.getMerchantTempletId());
                request.setMerchantArticleBannerModel(adInfo.getMerchantArticleBannerModel());
                request.setMerchantArticleCardModel(adInfo.getMerchantArticleCardModel());
                request.setMerchantArticleGraphicModel(adInfo.getMerchantArticleGraphicModel());
                request.setMerchantArticleWechatModel(adInfo.getMerchantArticleWechatModel());
            }
            // The head ad comes from the shared ArticleState. Only its banner picture and URL are
            // sent, and only when a banner model exists.
            AdInfo headAdInfo = ArticleState.getInstance().adInfo;
            if (headAdInfo != null) {
                MerchantArticleBannerModel merchantArticleBannerModel = headAdInfo.getMerchantArticleBannerModel();
                if(merchantArticleBannerModel!=null) {
                    request.setHeadPic(merchantArticleBannerModel.getBannerPic());
                    request.setHeadUrl(merchantArticleBannerModel.getBannerUrl());
                }
            }
            request.setVersion(DeviceUtils.getVersionName(context));
            request.setIdentity(DeviceUtils.buildIdentity(context));
            // With a mode other than 1 or 2 no request is sent, so no share sheet appears.
            if (editorMode == 1) {
                addMerchantArticlePresenter.addMerchantArticle(request);
            } else if (editorMode == 2) {
                request.setMerchantArticleId(merchantArticleId);
                addMerchantArticlePresenter.submitMerchantArticle(request);
            }

        } else {
            ActivityUtils.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * 上报分享成功
     */
    public void reportShareSucceed(long merchantArticleId) {
        // Called from the share sheet with the id from AddMerchantArticleRes. Without a stored
        // user no report is sent, so nothing is shared.
        User user = userProvider.getLocalUser();
        if (user != null) {
            ShareSucceedReq request = new ShareSucceedReq();
            request.setMerchantId(user.getMerchantId());
            request.setMerchantArticleId(merchantArticleId);
            request.setIdentity(DeviceUtils.buildIdentity(context));
            shareSuccessPresenter.reportShareSuccess(request);
        }
    }


    @Override
    public void onClick(View v) {
        // Both links open AdEditorActivity with request code 1001, which onActivityResult matches.
        // "way" is 1 for the head and 0 for the foot. The foot link also passes the current foot
        // index under "positon".
        switch (v.getId()) {
            case R.id.tvAdEditorHead: {
                Bundle bundle = new Bundle();
                bundle.putInt("way", 1);
                ActivityUtils.startActivity(this, AdEditorActivity.class, 1001, bundle);
                break;
            }
            case R.id.tvAdEditorFoot: {
                Bundle bundle = new Bundle();
                bundle.putInt("way", 0);
                bundle.putInt("positon", footV2Fragment.getCurrentIndex());
                ActivityUtils.startActivity(this, AdEditorActivity.class, 1001, bundle);
                break;
            }
        }
    }

    private void onShareClick() {
        loadMerchantDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to UMeng first, so share flows that return through
        // onActivityResult can finish whatever the codes are.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the editor's result is handled here: request 1001 with result code 1000.
        if (resultCode == 1000 && requestCode == 1001) {
            if (data != null) {
                // For example, if the editor returns positon 2, selectedPosition becomes 2 and the
                // reload below calls loadAdInfos(list, 2).
                selectedPosition = data.getExtras().getInt("positon");
            }
            // Both ads are read back from ArticleState. The head is redrawn at once, and the foot
            // list is rebuilt by loadTempletList with the new adInfo merged in.
            adInfo = ArticleState.getInstance().secondAdInfo;
            AdInfo headAdInfo = ArticleState.getInstance().adInfo;
            headFragment.showAdTemplate(headAdInfo, headAdInfo.getAdvertTypeId());
            loadTempletList();
        }
    }

    /**
     * 重新加载文章详情
     */
    public void tryAgain() {
        loadArticleDetail();
    }

    /**
     * Code 2 swaps the article used by later requests without reloading the page. Code 3 reloads
     * the template list. Other codes are ignored.
     */
    public void onEvent(ArticleEvent event){
        if(event.getCode() == 2){
            this.article = ((Article) event.getObject());
        } else if (event.getCode() == 3) {
            loadTempletList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible. The check stops a second
        // registration, which greenrobot EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events arriving while the activity is stopped. Clearing
        // secondAdInfo drops the foot ad this screen published into the shared state.
        EventBus.getDefault().unregister(this);
        ArticleState.getInstance().secondAdInfo = null;
    }

    /**
     * Shows loading while the request runs, replaces the page with the message on failure, and on
     * success renders the article and sets up the ad fragments.
     */
    private class ArticleDetailCallback implements RequestCallback<Article> {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onStart2() {
            emptyView.showLoading();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String msg) {
            emptyView.showEmptyWithAction(msg);
        }

        @Override
        public void onResult(final Article article) {
            if (webView == null) {
                return;
            }
            // The server's copy replaces the intent's article, so later requests and the
            // extended-attribute screen use its fields.
            ArticleDetailActivity.this.article = article;
            emptyView.hide();
            // TEXT_AUTOSIZING exists from API 19. Older devices fall back to SINGLE_COLUMN.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            webView.requestFocus();
            // A nonzero templet id means the article already carries a saved ad. Its four models
            // and advert type are copied into adInfo, which is created if needed. With id 0,
            // adInfo is left as it was and may stay null.
            long merchantTempletId = ArticleDetailActivity.this.article.getMerchantTempletId();
            if (merchantTempletId != 0) {
                if (adInfo == null) {
                    adInfo = new AdInfo();
                }
                adInfo.setMerchantTempletId(merchantTempletId);
                adInfo.setMerchantArticleWechatModel(article.getMerchantArticleWechatModel());
                adInfo.setMerchantArticleGraphicModel(article.getMerchantArticleGraphicModel());
                adInfo.setMerchantArticleBannerModel(article.getMerchantArticleBannerModel());
                adInfo.setMerchantArticleCardModel(article.getMerchantArticleCardModel());
                adInfo.setAdvertTypeId(article.getAdvertTypeId());
            }
            loadTempletList();
            // The foot ad is published to ArticleState, where onActivityResult reads it back after
            // the editor closes.
            ArticleState.getInstance().secondAdInfo = adInfo;

            // Tapping the head ad opens the editor in head mode, passing the current foot index so
            // the selection survives the round trip.
            headFragment.setContentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("way", 1);
                    bundle.putInt("positon", footV2Fragment.getCurrentIndex());
                    ActivityUtils.startActivity(ArticleDetailActivity.this, AdEditorActivity.class, 1001, bundle);
                }
            });

            // A URL from the intent takes priority. Otherwise the article HTML is parsed with
            // Jsoup and its serialized form is loaded.
            if (!TextUtils.isEmpty(articleUrl)) {
                webView.loadUrl(articleUrl);
            } else {
                Document document = Jsoup.parse(article.getContent());
                Elements elements = document.getElementsByClass("video_iframe");
                for (Element element : elements) {
                    String width = element.attr("width");
                    String height = element.attr("height");
                }
				// A null base URL loads the HTML as data with no origin of its own.
				webView.loadDataWithBaseURL(null, document.outerHtml(), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * A progress dialog is shown while the share link is generated. Failures only toast. Success
     * stores the response and opens the share sheet.
     */
    private class AddArticleCallback implements ResponseCallback<AddMerchantArticleRes> {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onStart2() {
            showProgressDialog("正在为您生成分享链接");
        }

        @Override
        public void onFinish() {
            dismissDialog();
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void onResult(final AddMerchantArticleRes response) {
            shareInfo = response;
            // UMeng is initialised and its logging switched on before the sheet is shown.
            UmengManager.getInstance().init();
            Log.LOG = true;
            // The sheet is shown only while the activity is not finishing, since it is anchored to
            // rlContent in this window.
            if(!isFinishing()) {
                ShareDialogUtils.showShareView(context, findViewById(R.id.rlContent), 1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes ShareDialogUtils.titles. ShareCallback
                        // treats 5 as copy-link and maps every other position to a UMeng platform.
                        shareChannel = position;
                        // shareChannel must be set before reporting, because
                        // ShareCallback.onResult reads it to pick the platform. The share itself
                        // starts only after the report succeeds; if the report fails, nothing is
                        // shared.
                        reportShareSucceed(response.getMerchantArticleId());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The secondary action opens the extended-attribute screen with this
                        // response's advert URL and the current article.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", response.getAdvertUrl());
                        bundle.putSerializable("article", article);
                        ActivityUtils.startActivity(context, ExtendedAttributeSettingActivity.class, bundle);
                    }
                });
            }
        }
    }

    private class ArticleProgressCallback implements ResponseCallback<ArticleProgressRes> {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {
            dismissDialog();
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void onResult(ArticleProgressRes res) {
            // Only status 2 moves on to submitting. Statuses 0 and 1 log the counts and toast the
            // status name, and nothing here retries, so the user must tap share again.
            int statusId = res.getStatusId();
            // 0 解析，1 上传， 2 完成，3 失败
            if (statusId == 0) {
                LogUtils.info("正在解析... all - " + res.getAll() + " current -- " + res.getCurrent() + " -- wait" + res.getWaitTime());
                ToastUtils.showToast(context, res.getStatusName());
            } else if (statusId == 1) {
                LogUtils.info("正在上传... all - " + res.getAll() + " current -- " + res.getCurrent() + " -- wait" + res.getWaitTime());
                ToastUtils.showToast(context, res.getStatusName());
            } else if (statusId == 2) {
                submitShareArticle();
            } else if (statusId == 3) {
                ToastUtils.showToast(context, res.getStatusName());
            }}

    }

    /**
     * Shows a progress dialog during the lookup. It then either offers activation or continues the
     * share chain.
     */
    private class MerchantDetailCallback implements ResponseCallback<User> {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onStart2() {
            showProgressDialog("正在处理...");
        }

        @Override
        public void onFinish() {
            dismissDialog();
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void onResult(User merchant) {
            // The activation dialog appears only when the account is expired and not open-free.
            // For example, expired with openFree true still continues to the progress check.
            if (merchant.isExpired() && !merchant.isOpenFree()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("尊敬的用户，该软件尚未激活,请激活后使用。");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("前往激活", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtils.startActivity(context, CodeActivationActivity.class);
                        }
                    });
                    // "再看看" only closes the dialog, which ends the share attempt.
                    builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
            } else {
                ArticleDetailActivity.this.loadArticleProgress();
            }
        }
    }

    private class TempletListCallback implements ResponseCallback<MerchantTempletListRes> {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String error) {

        }

        @Override
        public void onResult(MerchantTempletListRes response) {
            // Templates are keyed by merchantTempletId. The local adInfo goes in first, so a
            // server template with the same id replaces it. For example, local id 7 with server
            // ids 7 and 9 yields the server's 7 and 9. The local ad survives only when its id is
            // absent from the server list.
            List<AdInfo> adInfos = Arrays.asList(response.getMerchantTempletList());
            ArrayMap<Long, AdInfo> arrayMap = new ArrayMap<Long, AdInfo>();
            if (adInfo != null) {
                arrayMap.put(adInfo.getMerchantTempletId(), adInfo);
            }
            for (AdInfo serverAdInfo : adInfos) {
                arrayMap.put(serverAdInfo.getMerchantTempletId(), serverAdInfo);
            }
            // The listener is set again on each load. A tap opens the editor in foot mode with the
            // current index.
            footV2Fragment.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("way", 0);
                    bundle.putInt("positon", footV2Fragment.getCurrentIndex());
                    ActivityUtils.startActivity(ArticleDetailActivity.this, AdEditorActivity.class, 1001, bundle);
                }
            });
            // ArrayMap orders entries by key hash, not insertion, so selectedPosition indexes that
            // order.
            footV2Fragment.loadAdInfos(new ArrayList<AdInfo>(arrayMap.values()), selectedPosition);
        }
    }

    /**
     * Handles the share report. onMessage offers a login dialog, and success performs the actual
     * share.
     */
    private class ShareCallback implements ResponseCallback<NomalResponse>{
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onMessage(String msg) {
            showLoginExpireDialog("提示", msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityUtils.startActivity(context, LoginActivity.class);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        @Override
        public void onStart2() {
            showProgressDialog("");
        }

        @Override
        public void onFinish() {
            dismissDialog();
        }

        @Override
        public void onFailure(String error) {
            ToastUtils.showToast(context, error);

        }

        @Override
        public void onResult(NomalResponse response) {
            // The sheet is closed and UMeng's own tip toasts are switched off. shareListener's
            // toasts remain.
            ShareDialogUtils.dismiss();
            Config.IsToastTip = false;
            // Channel 5 copies the advert URL instead of calling a platform.
            if (shareChannel == 5) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareInfo.getAdvertUrl());
                ToastUtils.showToast(context, "已复制");
            } else {
                // The sheet title at shareChannel is mapped to a platform. Html.fromHtml turns the
                // HTML title and subtitle into plain text.
                SHARE_MEDIA shareMedia = UmengManager.getInstance().getShareMedia(ShareDialogUtils.titles[shareChannel]);
                CharSequence title = Html.fromHtml(shareInfo.getTitle());
                ShareAction shareAction = new ShareAction(ArticleDetailActivity.this);
                shareAction.setPlatform(shareMedia);
                shareAction.setCallback(shareListener);
                // Non-Sina platforms get the title picture, title, subtitle and target URL. Sina
                // gets the URL appended to the text, and a picture only when the source URL is
                // non-empty.
                if (!SHARE_MEDIA.SINA.equals(shareMedia)) {
                    shareAction
                            .withMedia(new UMImage(ArticleDetailActivity.this, shareInfo.getTitlePicUrl()))
                            .withTitle(title.toString())
                            .withText(Html.fromHtml(shareInfo.getSubTitle()).toString())
                            .withTargetUrl(shareInfo.getAdvertUrl());
                } else {
                    shareAction
                            .withTitle(title.toString())
                            .withText(title.toString() + shareInfo.getAdvertUrl());
                    String titlePicSourceUrl = shareInfo.getTitlePicSourceUrl();
                    if (!TextUtils.isEmpty(titlePicSourceUrl)) {
                        shareAction.withMedia(new UMImage(ArticleDetailActivity.this, titlePicSourceUrl));
                    }
                }
                shareAction.share();
            }
        }
    }
}
