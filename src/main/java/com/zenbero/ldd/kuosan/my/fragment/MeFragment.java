/*
 * Builds the account screen. initViews binds the widgets, and initData creates the user store and
 * two presenters, then wires the click handlers. Each lazyLoad fetches contact details until they
 * are cached, and either requests merchant details or opens login when no user is stored. Merchant
 * replies arrive through this class's own RequestCallback<User> methods and fill the name, member
 * level, reward total and activation row. Contact replies arrive through the inner
 * ContactUsInfoCallback and are cached in contactUsInfo for the call and copy actions. EventBus
 * pay and profile events trigger another merchant fetch, and the fragment stays registered from
 * onStart until onDestroy.
 */
package com.zenbero.ldd.kuosan.my.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.MyArticleActivity;
import com.zenbero.ldd.kuosan.model.event.PersonInfoEvent;
import com.zenbero.ldd.kuosan.my.activity.CodeActivationActivity;
import com.zenbero.ldd.kuosan.my.activity.HelpCenterActivity;
import com.zenbero.ldd.kuosan.my.activity.PersonInfoActivity;
import com.zenbero.ldd.kuosan.my.activity.PromotionActivity;
import com.zenbero.ldd.kuosan.pay.activity.PayPurchaseActivity;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.model.res.ContactUsInfoRes;
import com.zenbero.ldd.kuosan.user.presenter.ContactUsInfoPresenter;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantDetailPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.component.CircleImageView;
import com.quarevex.common.view.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 我的信息界面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        RequestCallback<User> {

    private TextView nameText; //姓名
    /**
     * Hidden in initData, yet still given the click handler that opens the purchase screen.
     */
    private TextView introduceText; //跳转购买页面
    private TextView callText;
    private TextView weiXinText;
    private TextView qqText;
    /**
     * Status label inside the activation row, set only by onResult once merchant details arrive.
     */
    private TextView activateExtraText;
    /**
     * Shows the reward total written by onResult, although its row is hidden in initData.
     */
    private TextView promotionExtraText;
    private TextView memberLevelText; //会员等级字符

    private CircleImageView headImage;

    private RelativeLayout activateLayout; //激活布局
    private RelativeLayout promotionLayout; //推广布局
    private RelativeLayout hotArticleLayout; //热点文章
    private RelativeLayout myArticleLayout; //发布文章
    private RelativeLayout helpLayout;

    /**
     * Source of the stored user; refreshMerchantDetail checks it on every call to choose between
     * fetching details and opening login.
     */
    private LocalUserStore userSession;
    private MerchantDetailPresenter merchantDetailPresenter;
    private ContactUsInfoPresenter contactUsPresenter;

    private User user;

    /**
     * Cached contact reply, null until ContactUsInfoCallback.onResult stores it. While it is null,
     * lazyLoad asks again and the call and copy actions fall back to fixed literals.
     */
    private ContactUsInfoRes contactUsInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews(View view) {
        callText = (TextView) view.findViewById(R.id.tvCall);
        nameText = (TextView) view.findViewById(R.id.tvName);
        headImage = (CircleImageView) view.findViewById(R.id.ivHead);
        helpLayout = (RelativeLayout) view.findViewById(R.id.rlHelp);
        activateLayout = (RelativeLayout) view.findViewById(R.id.rlActivate);
        activateExtraText = (TextView) view.findViewById(R.id.tvActivateExtral);
        promotionLayout = (RelativeLayout) view.findViewById(R.id.rlPromotion);
        hotArticleLayout = (RelativeLayout) view.findViewById(R.id.rlHotArticle);
        myArticleLayout = (RelativeLayout) view.findViewById(R.id.rlMyArticle);
        introduceText = (TextView) view.findViewById(R.id.tvIntroduce);
        promotionExtraText = (TextView) view.findViewById(R.id.tvPromotionExtral);
        weiXinText = (TextView) view.findViewById(R.id.tvWeiXinId);
        qqText = (TextView) view.findViewById(R.id.tvQQ);
        memberLevelText = (TextView) view.findViewById(R.id.tvMemberLevel);
    }

    @Override
    public void initData() {
        // The promotion row and the purchase link start hidden, and no code in this class makes
        // them visible again.
        promotionLayout.setVisibility(View.GONE);
        introduceText.setVisibility(View.GONE);
        // Presenters are built here rather than in initViews, so lazyLoad must not run before
        // initData or these fields are still null.
        userSession = new LocalUserStore(getActivity());
        merchantDetailPresenter = new MerchantDetailPresenter(this);
        contactUsPresenter = new ContactUsInfoPresenter(new ContactUsInfoCallback());
        // Listeners are attached only after the presenters exist. onClick routes by view id, while
        // the WeChat and QQ labels take long clicks only.
        bindClickListeners();
    }

    public void bindClickListeners() {
        introduceText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        activateLayout.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        hotArticleLayout.setOnClickListener(this);
        myArticleLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        weiXinText.setOnLongClickListener(this);
        qqText.setOnLongClickListener(this);
        memberLevelText.setOnClickListener(this);
    }

    /**
     * Runs when the base fragment triggers its lazy load. It requests contact info only until one
     * reply is cached, sets the activation row's visibility from the stored preference on every
     * call, and refreshes merchant details on every call.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (contactUsInfo == null)
            loadContactInfo();
        if (PreferenceStore.getInstance(getActivity()).isOpenActive()) {
            activateLayout.setVisibility(View.VISIBLE);
        } else {
            activateLayout.setVisibility(View.GONE);
        }
        refreshMerchantDetail();
    }

    private void loadContactInfo() {
        contactUsPresenter.loadContactInfo();
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. tvName and ivHead both open the profile screen, and the two web
        // cases pass "title" and "url" keys to WebActivity in a Bundle.
        switch (v.getId()) {
            case R.id.tvName:
                ActivityUtils.startActivity(getActivity(), PersonInfoActivity.class);
                break;
            case R.id.ivHead:
                ActivityUtils.startActivity(getActivity(), PersonInfoActivity.class);
                break;
            case R.id.tvIntroduce:
                ActivityUtils.startActivity(getActivity(), PayPurchaseActivity.class);
                break;
            case R.id.tvMemberLevel: {
                Bundle data = new Bundle();
                data.putString("title", "规则说明");
                data.putString("url", "http://cdn.app.example/pages/rade.html");
                ActivityUtils.startActivity(getActivity(), WebActivity.class, data);
            }
            break;
            case R.id.rlPromotion:
                ActivityUtils.startActivity(getActivity(), PromotionActivity.class);
                break;
            // Reached only until the first merchant reply, since onResult replaces this row's
            // listener with its own.
            case R.id.rlActivate:
                ActivityUtils.startActivity(getActivity(), CodeActivationActivity.class);
                break;
            case R.id.rlHotArticle: {
                Bundle data = new Bundle();
                data.putString("title", "联系方式");
                data.putString("url", "http://cdn.app.example/pages/help8.html");
                ActivityUtils.startActivity(getActivity(), WebActivity.class, data);
            }
            break;
            case R.id.rlMyArticle:
                ActivityUtils.startActivity(getActivity(), MyArticleActivity.class);
                break;
            case R.id.rlHelp:
                ActivityUtils.startActivity(getActivity(), HelpCenterActivity.class);
                break;
            case R.id.tvCall:
                // Dials the cached phone number once contact info has loaded, otherwise a fixed
                // literal number.
                ActivityUtils.callPhone(getActivity(), contactUsInfo == null ? "400-000-0000" : contactUsInfo.getPhone());
                break;
            default:
                break;
        }
    }

    /**
     * 加载商家详情
     */
    public void refreshMerchantDetail() {
        // hasLocalUser is checked before getLocalUser, so the merchant id is read only from a
        // stored user. With no user stored, every call opens the login screen instead, including
        // each lazyLoad and each matching event.
        if (userSession.hasLocalUser()) {
            GetMerchantDetailsReq req = new GetMerchantDetailsReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            // Each request carries the device identity built by DeviceUtils alongside the merchant
            // id.
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            merchantDetailPresenter.loadMerchantDetail(req);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * The start, finish and failure callbacks for the merchant request do nothing, so a failed
     * fetch leaves the screen showing its previous values.
     */
    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(String err) {

    }

    /**
     * Fills the screen from a merchant reply and also swaps the activation row's click listener,
     * replacing the one bindClickListeners set. After the first reply, the row either shows an
     * already-activated dialog or opens the activation screen directly.
     */
    @Override
    public void onResult(User user) {
        //设置会员等级
        memberLevelText.setText(user.getMemberLevel());

        //设置激活布局
        if (user.isOpenFree()) {
            // Activated merchants get a label and a dialog whose only button just closes it.
            activateExtraText.setText("已激活");
            activateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出对话框，提醒已激活
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("已成功激活");
                    builder.setTitle("提示");
                    // An empty handler is enough here, because an AlertDialog closes itself after
                    // a button click.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
        } else {
            activateExtraText.setText("前往激活");
            activateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(getActivity(), CodeActivationActivity.class);
                }
            });
        }

        nameText.setText(user.getMerchantName());
        // The (int) cast makes the label show a whole number only.
        promotionExtraText.setText("已奖励" + (int) user.getAllPrizeMoney() + "元");
    }

    /**
     * Answers RequestCallback's context lookup with the host activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * EventBus delivers posted PayEvent objects here through the onEvent method name. Only code 1
     * triggers a merchant refresh; other codes are ignored.
     */
    public void onEvent(PayEvent event) {
        if (event.getCode() == 1) {
            refreshMerchantDetail();
        }
    }

    /**
     * Only state 0 refreshes; any other state leaves the screen as it is.
     */
    public void onEvent(PersonInfoEvent event) {
        if (event.getState() == 0) {
            refreshMerchantDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment returns to the foreground, and EventBus throws when
        // the same subscriber registers twice, so this check keeps repeat starts from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop means events still arrive while the fragment is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Long-pressing the QQ or WeChat label copies its value, taken from cached contact info or
     * from a fixed literal before that loads. Returning false leaves the long click unconsumed, so
     * Android may still run other long-click handling.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tvQQ:
                copyToClipboard(contactUsInfo == null ? "100000000" : contactUsInfo.getQQ());
                break;
            case R.id.tvWeiXinId:
                copyToClipboard(contactUsInfo == null ? "service_id" : contactUsInfo.getWeChat());
                break;
            default:
                break;
        }
        return false;
    }

    // 复制文本到剪贴板并提示
    private void copyToClipboard(String text) {
        // Uses the text-only android.text.ClipboardManager, so the copy is a plain string.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        ToastUtils.showToast(getActivity(), "已复制 " + text);
    }

    /**
     * A separate callback for the contact request keeps its replies apart from the merchant
     * callbacks the fragment implements itself. It writes into the outer fragment's contactUsInfo
     * and labels.
     */
    private class ContactUsInfoCallback implements RequestCallback<ContactUsInfoRes> {

        /**
         * Start, finish and failure do nothing, so after a failure contactUsInfo stays null and
         * the next lazyLoad requests it again.
         */
        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String err) {

        }

        @Override
        public void onResult(ContactUsInfoRes res) {
            // Caching the reply first means the next lazyLoad skips the request, and the call and
            // copy actions use these values instead of the fallbacks.
            contactUsInfo = res;
            weiXinText.setText("客服微信:" + res.getWeChat());
            qqText.setText("QQ群:" + res.getQQ());
            callText.setText("服务专线:" + res.getPhone());
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }
}
