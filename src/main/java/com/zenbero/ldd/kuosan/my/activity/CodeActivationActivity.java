/*
 * Activation screen that turns a typed code into an ActivateMerchantToolNewReq for the stored
 * merchant and hands it to the presenter. The request carries the stored user's merchant id and
 * name plus a device identity. The activity is its own ResponseCallback: onStart2 and onFinish
 * bracket the request with a progress dialog, and failures and server messages become toasts.
 * onResult posts the event and closes the screen. initData must run before any click, because it
 * creates the user store and presenter before attaching the button listener.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.pay.model.PayEvent;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolNewReq;
import com.zenbero.ldd.kuosan.pay.presenter.ActivateMerchantToolNewPresenter;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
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
 * 激活码激活: sends the entered code for the stored merchant; only a successful reply
 * posts PayEvent(1), so the screens showing the merchant fetch it again.
 */
public class CodeActivationActivity extends ToolBarActivity implements View.OnClickListener,
        ResponseCallback<NomalResponse> {
    private EditText activeCodeEdit;
    private Button activateButton;
    private LocalUserStore userSession;
    private ActivateMerchantToolNewPresenter activatePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_activation;
    }

    @Override
    public void findView() {
        activeCodeEdit = (EditText) findViewById(R.id.etActiveCode);
        activateButton = (Button) findViewById(R.id.btnActivate);
    }

    @Override
    public void initData() {
        setTitle("激活");
        userSession = new LocalUserStore(this);
        // The presenter reports back to this activity through the ResponseCallback methods further
        // down.
        activatePresenter = new ActivateMerchantToolNewPresenter(this);
        // The listener is attached last, so activate() can only run once userSession and
        // activatePresenter exist.
        activateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActivate:
                activate();
                break;
        }
    }

    /**
     * 激活
     */
    public void activate() {
        User user = userSession.getLocalUser();
        // Without a stored user there is no merchant id to send, so the login screen opens, no
        // request is made and this screen stays open underneath.
        if (user == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            return;
        }
        String code = EditTextUtils.getTrimmedText(activeCodeEdit);
        // Text that is empty after getTrimmedText is rejected with a toast, and no request is
        // sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请输入激活码");
        } else {
            ActivateMerchantToolNewReq req = new ActivateMerchantToolNewReq();
            req.setMerchantId(user.getMerchantId());
            req.setMerchantName(user.getMerchantName());
            req.setActiveCode(code);
            // The identity is built from this activity's context and sent with the merchant
            // fields.
            req.setIdentity(DeviceUtils.buildIdentity(this));
            activatePresenter.activate(req);
        }
    }

    @Override
    public void onStart2() {
        showProgressDialog("正在激活...");
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onResult(NomalResponse response) {
        ToastUtils.showToast(this, "激活成功");
        // The event is posted before finish(), so subscribers are told even though this screen is
        // closing.
        EventBus.getDefault().post(new PayEvent(1));
        finish();
    }
}
