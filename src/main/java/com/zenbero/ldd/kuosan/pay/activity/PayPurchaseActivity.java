/*
 * Purchase screen built from six presenters, each paired with one callback. On start it asks
 * whether the stored merchant must recharge and loads the price config; the results fill the
 * expiry and price texts. The pay button sends either an invite-code activation or a top-up for
 * the loaded price. Both paths share OrderCallback, which records topUpId and reveals the query
 * button. Querying needs that id, and a success reply posts PayEvent(1) and closes the screen.
 * State shared across these calls is held in the amount and topUpId fields.
 */
package com.zenbero.ldd.kuosan.pay.activity;

import android.content.Context;
import android.view.View;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolReq;
import com.zenbero.ldd.kuosan.pay.model.req.IsNeedRechargeReq;
import com.zenbero.ldd.kuosan.pay.model.req.MerchantWechatTopUpReq;
import com.zenbero.ldd.kuosan.pay.model.req.QueryMerchantTopUpStatusReq;
import com.zenbero.ldd.kuosan.pay.model.req.VerifyInviteCodeReq;
import com.zenbero.ldd.kuosan.pay.model.res.MerchantWechatTopUpRes;
import com.zenbero.ldd.kuosan.pay.model.res.NeedRechargeRes;
import com.zenbero.ldd.kuosan.pay.presenter.ActivateMerchantToolPresenter;
import com.zenbero.ldd.kuosan.pay.presenter.MerchantWechatTopUpPresenter;
import com.zenbero.ldd.kuosan.pay.presenter.NeedRechargePresenter;
import com.zenbero.ldd.kuosan.pay.presenter.QueryMerchantTopUpStatusPresenter;
import com.zenbero.ldd.kuosan.pay.presenter.VerifyInviteCodePresenter;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.LddConfig;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.MerchantToolSysConfigPresenter;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

import de.greenrobot.event.EventBus;

/**
 * 购买: shows whether the merchant must buy, places a top-up order for the configured price
 * (with an inviter's code, the activation order of ActivateMerchantTool) and queries that order;
 * only a paid order posts PayEvent(1).
 */
public class PayPurchaseActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView expireTimeText;
    private TextView amountText;
    private TextView orderText;
    private Button payButton;
    private Button queryButton;
    /**
     * Whether this field is empty decides which order path topUp() takes; verifyInviteCode() reads
     * it too.
     */
    private EditText inviteCodeEdit;
    private Button verifyButton;

    private LocalUserStore userSession;
    private NeedRechargePresenter needRechargePresenter;
    private MerchantToolSysConfigPresenter configPresenter;
    private MerchantWechatTopUpPresenter topUpPresenter;
    private QueryMerchantTopUpStatusPresenter queryPresenter;
    /**
     * Built with an OrderCallback, like topUpPresenter, so an activation order also sets topUpId
     * and can be queried.
     */
    private ActivateMerchantToolPresenter activatePresenter;
    private VerifyInviteCodePresenter verifyPresenter;

    /**
     * Price from the config; 0 until the config has loaded.
     */
    private long amount;
    /**
     * Id of the order placed on this screen; 0 until one is placed.
     */
    private long topUpId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_purchase;
    }

    @Override
    public void findView() {
        expireTimeText = (TextView) findViewById(R.id.tvExpireTime);
        amountText = (TextView) findViewById(R.id.tvAmount);
        orderText = (TextView) findViewById(R.id.tvOrder);
        payButton = (Button) findViewById(R.id.btnPay);
        queryButton = (Button) findViewById(R.id.btnQuery);
        inviteCodeEdit = (EditText) findViewById(R.id.etInviteCode);
        verifyButton = (Button) findViewById(R.id.btnVerify);
    }

    @Override
    public void initData() {
        setTitle("购买");
        userSession = new LocalUserStore(this);
        needRechargePresenter = new NeedRechargePresenter(new NeedRechargeCallback());
        configPresenter = new MerchantToolSysConfigPresenter(new ConfigCallback());
        topUpPresenter = new MerchantWechatTopUpPresenter(new OrderCallback());
        queryPresenter = new QueryMerchantTopUpStatusPresenter(new QueryStatusCallback());
        // This shares the OrderCallback class with the top-up path, so both replies are parsed as
        // MerchantWechatTopUpRes and handled the same way.
        activatePresenter = new ActivateMerchantToolPresenter(new OrderCallback());
        verifyPresenter = new VerifyInviteCodePresenter(new VerifyCallback());
        // Listeners are attached before the network calls below, so a click may arrive while
        // amount is still 0; topUp() handles that case.
        payButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        User user = userSession.getLocalUser();
        if (user != null) {
            IsNeedRechargeReq req = new IsNeedRechargeReq();
            req.setMerchantId(user.getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(this));
            // The expiry check runs only for a logged-in merchant; without one, the login screen
            // opens instead.
            needRechargePresenter.checkNeedRecharge(req);
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
        // The config is loaded whether or not a user exists, so the price can show even while
        // login is pending.
        configPresenter.loadConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                topUp();
                break;
            case R.id.btnQuery:
                queryStatus();
                break;
            case R.id.btnVerify:
                verifyInviteCode();
                break;
        }
    }

    /**
     * 下单: with an inviter's code the order comes from ActivateMerchantTool
     */
    public void topUp() {
        User user = userSession.getLocalUser();
        String inviteCode = EditTextUtils.getTrimmedText(inviteCodeEdit);
        if (user == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        } else if (!TextUtils.isEmpty(inviteCode)) {
            ActivateMerchantToolReq req = new ActivateMerchantToolReq();
            req.setMerchantId(user.getMerchantId());
            req.setMerchantName(user.getMerchantName());
            req.setInviteCode(inviteCode);
            req.setIdentity(DeviceUtils.buildIdentity(this));
            activatePresenter.activate(req);
        } else if (amount <= 0) {
            ToastUtils.showToast(this, "正在获取价格，请稍后");
            configPresenter.loadConfig();
        } else {
            MerchantWechatTopUpReq req = new MerchantWechatTopUpReq();
            req.setMerchantId(user.getMerchantId());
            req.setMerchantName(user.getMerchantName());
            req.setAmount(amount);
            req.setIdentity(DeviceUtils.buildIdentity(this));
            topUpPresenter.topUp(req);
        }
    }

    /**
     * 验证邀请码
     */
    public void verifyInviteCode() {
        User user = userSession.getLocalUser();
        String inviteCode = EditTextUtils.getTrimmedText(inviteCodeEdit);
        if (user == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        } else if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showToast(this, "请输入邀请码");
        } else {
            VerifyInviteCodeReq req = new VerifyInviteCodeReq();
            req.setMerchantId(user.getMerchantId());
            req.setMerchantName(user.getMerchantName());
            req.setInviteCode(inviteCode);
            req.setIdentity(DeviceUtils.buildIdentity(this));
            verifyPresenter.verifyInviteCode(req);
        }
    }

    /**
     * 查询支付结果
     */
    public void queryStatus() {
        User user = userSession.getLocalUser();
        if (user == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        } else if (topUpId == 0) {
            ToastUtils.showToast(this, "请先下单");
        } else {
            QueryMerchantTopUpStatusReq req = new QueryMerchantTopUpStatusReq();
            req.setMerchantId(user.getMerchantId());
            // The numeric id is sent as its decimal string, so 1024 becomes "1024".
            req.setTopUpId(String.valueOf(topUpId));
            req.setIdentity(DeviceUtils.buildIdentity(this));
            queryPresenter.queryTopUpStatus(req);
        }
    }

    /**
     * A request of this screen: shows its progress text while it runs (none when null) and toasts
     * failures and the server's messages.
     */
    private abstract class ScreenCallback<T> implements ResponseCallback<T> {
        /**
         * When null, no dialog is shown or dismissed; the two startup loads use this so they run
         * silently.
         */
        private final String progress;

        ScreenCallback(String progress) {
            this.progress = progress;
        }

        @Override
        public void onStart2() {
            if (progress != null) {
                showProgressDialog(progress);
            }
        }

        @Override
        public void onFinish() {
            if (progress != null) {
                dismissDialog();
            }
        }

        @Override
        public void onFailure(String message) {
            // Errors and messages are toasted with the context member seen from the enclosing
            // activity.
            ToastUtils.showToast(context, message);
        }

        @Override
        public void onMessage(String message) {
            ToastUtils.showToast(context, message);
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * 下单结果
     */
    private class OrderCallback extends ScreenCallback<MerchantWechatTopUpRes> {
        OrderCallback() {
            super("正在下单...");
        }

        @Override
        public void onResult(MerchantWechatTopUpRes res) {
            // Each new order overwrites the id, so a later query always targets the most recent
            // order from this screen.
            topUpId = res.getTopUpId();
            // With trade number T1 and actual amount 300, this builds three lines: "订单号：T1",
            // "金额：￥300" and the prompt to query after paying.
            orderText.setText("订单号：" + res.getTradeNo() + "\n金额：￥" + res.getActualAmount()
                    + "\n完成支付后请点击“查询支付结果”");
            // The query button becomes visible only once an order exists; its earlier visibility
            // comes from the layout.
            queryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否需要购买
     */
    private class NeedRechargeCallback extends ScreenCallback<NeedRechargeRes> {
        NeedRechargeCallback() {
            super(null);
        }

        @Override
        public void onResult(NeedRechargeRes res) {
            // The expiry date is shown only when no recharge is needed; otherwise a fixed
            // not-bought-or-expired text appears.
            if (res.isNeedRecharge()) {
                expireTimeText.setText("尚未购买或已到期");
            } else {
                expireTimeText.setText("有效期至：" + res.getExpireTime());
            }
        }
    }

    /**
     * 价格配置
     */
    private class ConfigCallback extends ScreenCallback<LddConfig> {
        ConfigCallback() {
            super(null);
        }

        @Override
        public void onResult(LddConfig config) {
            // This stores the price that topUp() will send, so a config amount of 300 shows
            // "价格：￥300" and later orders 300.
            amount = config.getAmount();
            amountText.setText("价格：￥" + amount);
        }
    }

    /**
     * 邀请码验证结果
     */
    private class VerifyCallback extends ScreenCallback<NomalResponse> {
        VerifyCallback() {
            super("正在验证...");
        }

        @Override
        public void onResult(NomalResponse response) {
            // A success only shows a toast; the code stays in the field for the pay button to use.
            ToastUtils.showToast(context, "邀请码验证成功");
        }
    }

    /**
     * 支付结果: a success reply means the order is paid.
     */
    private class QueryStatusCallback extends ScreenCallback<NomalResponse> {
        QueryStatusCallback() {
            super("正在查询...");
        }

        @Override
        public void onResult(NomalResponse response) {
            ToastUtils.showToast(context, "支付成功");
            // Posted before finish(), so listening screens reload the merchant while this one
            // closes.
            EventBus.getDefault().post(new PayEvent(1));
            finish();
        }
    }
}
