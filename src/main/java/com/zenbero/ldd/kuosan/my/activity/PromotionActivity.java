/*
 * Shows the merchant's invite rewards, today's and total invite counts, and the promo code. It
 * offers sharing the invite link, a QR code screen and a web invite page. initData starts two
 * independent requests. Merchant details go to MerchantDetailCallback, which sets inviteCodeState.
 * Invite details come back to this activity's onResult, which fills the screen and keeps the
 * response. The share, QR and copy-link actions all read the kept response.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.presenter.InviteDetailsPresenter;
import com.zenbero.ldd.kuosan.my.presenter.MerchantDetailsPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.req.MerchantDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.response.InviteDetailsResponse;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.activity.QrCodeInviteActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.utils.ShareDialogUtils;
import com.zenbero.ldd.kuosan.utils.UmengManager;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.SpanUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.CircleImageView;
import com.quarevex.common.view.component.EmptyView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.utils.Log;

/**
 * 推广赚钱界面
 */
public class PromotionActivity extends ToolBarActivity implements View.OnClickListener
        , RequestCallback<InviteDetailsResponse> {
    private CircleImageView avatarView;//头像
    private TextView rewardText;//获得奖励
    private TextView todayInviteText;//今日邀请
    private TextView allInviteText;//所有邀请
    private TextView withDrawText;//提现
    private TextView promoCodeText;//专属优惠码
    private TextView promoDetailText;//优惠内容
    private RelativeLayout shareLayout;//主动分享
    private RelativeLayout inviteByCodeLayout;//邀请码邀请
    private RelativeLayout inviteByUrlLayout;//链接邀请
    private LocalUserStore userSession;
    private InviteDetailsPresenter inviteDetailsPresenter;
    private EmptyView emptyView;
    private LinearLayout mainLayout;
    private MerchantDetailsPresenter merchantDetailsPresenter;
    /**
     * Written by MerchantDetailCallback and read in onResult. The two requests run independently,
     * so if invite details arrive first, MerchantDetailCallback shows them again.
     */
    private int inviteCodeState = 0;//邀请码状态（0:正常，1:已到期或未开通优惠）
    /**
     * Null until the first successful invite response. onClick and the share listener read it.
     */
    private InviteDetailsResponse inviteDetails;//邀请详情

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    public void findView() {
        avatarView = (CircleImageView) findViewById(R.id.ivHead);
        rewardText = (TextView) findViewById(R.id.tvReward);
        todayInviteText = (TextView) findViewById(R.id.tvTodayInviteDetail);
        allInviteText = (TextView) findViewById(R.id.tvInviteAllDetail);
        withDrawText = (TextView) findViewById(R.id.tvWithDraw);
        promoCodeText = (TextView) findViewById(R.id.tvPromoCode);
        promoDetailText = (TextView) findViewById(R.id.tvPromoDetail);
        inviteByCodeLayout = (RelativeLayout) findViewById(R.id.rlInviteByCode);
        shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
        inviteByCodeLayout = (RelativeLayout) findViewById(R.id.rlInviteByCode);
        inviteByUrlLayout = (RelativeLayout) findViewById(R.id.rlInviteByUrl);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        mainLayout = (LinearLayout) findViewById(R.id.llmain);
    }

    @Override
    public void initData() {
        setTitle("推广赚钱");
        userSession = new LocalUserStore(this);
        inviteDetailsPresenter = new InviteDetailsPresenter(this);
        merchantDetailsPresenter = new MerchantDetailsPresenter(new MerchantDetailCallback());
        // The merchant request starts before emptyView is set up; its callback has no loading or
        // error UI of its own.
        loadMerchantDetails();
        emptyView.setContentView(mainLayout);
        // The retry reloads only the invite details, not the merchant details.
        emptyView.setClickHandler(this, "tryAgain");
        bindListeners();
        loadInviteDetails();
    }

    public void bindListeners() {
        withDrawText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        inviteByCodeLayout.setOnClickListener(this);
        inviteByUrlLayout.setOnClickListener(this);
    }

    /**
     * 获取邀请详情
     */
    public void loadInviteDetails() {
        if (userSession.hasLocalUser()) {
            InviteDetailsReq req = new InviteDetailsReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(this));
            inviteDetailsPresenter.loadInviteDetails(req);
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
    }

    /**
     * 判断是否开通了优惠
     */
    public void loadMerchantDetails() {
        if (userSession.hasLocalUser()) {
            MerchantDetailsReq req = new MerchantDetailsReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(this));
            merchantDetailsPresenter.loadMerchantDetails(req);
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWithDraw:
                ActivityUtils.startActivity(this, InviteRecordActivity.class);
                break;
            case R.id.rlInviteByCode:
                Bundle bundle = new Bundle();
                // The QR code value from the invite response is passed under the key "url".
                bundle.putString("url", inviteDetails.getQrcode());
                ActivityUtils.startActivity(context, QrCodeInviteActivity.class, bundle);
                break;
            case R.id.rlShare:
                share();
                break;
            case R.id.rlInviteByUrl:
                bundle = new Bundle();
                bundle.putString("title", "推广活动");
                // The title and address are passed as extras; InviteUrlActivity loads its own
                // fixed address.
                bundle.putString("url", "http://oem.promo.example/mt/invitation/index.html");
                ActivityUtils.startActivity(this, InviteUrlActivity.class, bundle);
                break;
        }
    }

    public void share() {
        // Umeng is set up each time the share panel opens, and its logging flag is switched on.
        UmengManager.getInstance().init();
        Log.LOG = true;
        ShareDialogUtils.showShareView(context, findViewById(R.id.llmain), 2,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        ShareDialogUtils.dismiss();
                        // Item 5 copies the invite link to the clipboard. Every other position
                        // maps through ShareDialogUtils.titles to a share platform.
                        if (position == 5) {
                            ClipboardManager clip = (ClipboardManager) context.
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(inviteDetails.getLink());
                            ToastUtils.showToast(context, "已复制链接" + inviteDetails.getLink());
                        } else {
                            // The title and text are taken from the rendered TextViews, so they
                            // hold whatever onResult last wrote.
                            new ShareAction(PromotionActivity.this)
                                    .setPlatform(UmengManager.getInstance().getShareMedia(ShareDialogUtils.titles[position]))
                                    .withTitle(promoCodeText.getText().toString())
                                    .withText(promoDetailText.getText().toString())
                                    .withTargetUrl(inviteDetails.getLink())
                                    .share();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    @Override
    public void onStart2() {
        // Loading covers the main layout. onFinish does nothing, so the overlay goes away only
        // through onResult's hide or onFailure's error.
        emptyView.showLoading();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(String message) {
        emptyView.showError(message);
    }

    @Override
    public void onResult(InviteDetailsResponse response) {
        emptyView.hide();
        inviteDetails = response;
        // The {0} placeholder is filled with the value in the blue colour. For example, a prize
        // total of 30 gives 获得奖励：￥30 with ￥30 coloured.
        SpannableStringBuilder rewardSpan = SpanUtils.colorize(getContext().getResources()
                .getColor(R.color.blue_b), "获得奖励：{0}", new Object[]{"￥" + response.getAllPrizeMoney()});
        rewardText.setText(rewardSpan);
        todayInviteText.setText(String.valueOf(response.getTodayCount()));
        allInviteText.setText(String.valueOf(response.getAllCount()));

        // The discount and reward amounts are fixed in this text and do not come from the
        // response.
        SpannableStringBuilder promoDetailSpan = SpanUtils.colorize(getContext()
                        .getResources().getColor(R.color.blue_b),
                "用户购买时候输入优惠码，可优惠{0}，购买成功后，您获{1}元奖励。", new Object[]{"3元", "得15"});
        promoDetailText.setText(promoDetailSpan);
        // State 0 shows the invite code in upper case, so ab12 becomes AB12. State 1 shows the
        // prompt to buy instead.
        if (inviteCodeState == 0) {
            SpannableStringBuilder promoCodeSpan = SpanUtils.colorize(getContext()
                            .getResources().getColor(R.color.blue_b),
                    "您的专属优惠码：{0}", new Object[]{response.getInviteCode().toUpperCase()});
            promoCodeText.setText(promoCodeSpan);
        } else if (inviteCodeState == 1) {
            SpannableStringBuilder promoCodeSpan = SpanUtils.colorize(getContext()
                            .getResources().getColor(R.color.blue_b),
                    "您的专属优惠码：{0}", new Object[]{"请先购买"});
            promoCodeText.setText(promoCodeSpan);
        }

    }

    public void tryAgain() {
        loadInviteDetails();
    }

    /**
     * 商家详情请求回调
     */
    public class MerchantDetailCallback implements RequestCallback<User> {
        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String message) {

        }

        @Override
        public void onResult(User result) {
            // An expired or not-yet-opened merchant gets state 1. Nothing sets it back to 0 while
            // the activity lives.
            if (result.isExpired()) {//到期
                inviteCodeState = 1;
            } else if (!result.isOpenFree()) {//未开通
                inviteCodeState = 1;
            }
            // If invite details arrived first, they are drawn again so the promo code line
            // reflects the new state.
            if (inviteDetails != null) {
                PromotionActivity.this.onResult(inviteDetails);
            }
        }

        @Override
        public Context getContext() {
            return PromotionActivity.this.context;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
