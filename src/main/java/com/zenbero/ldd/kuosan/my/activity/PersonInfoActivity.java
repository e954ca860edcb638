/*
 * Lets the logged-in merchant view and edit the nickname and QQ, change the password through a
 * separate screen, and log out. initData loads the details through MerchantDetailPresenter, whose
 * nested MerchantInfoCallback fills the fields. The toolbar's right-hand text saves the edits
 * through UpdateMerchantInfoPresenter, with this activity as the callback. That path shows a
 * progress dialog and posts a PersonInfoEvent on success. The password sent with the save comes
 * only from ResetPasswordActivity's result.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.model.event.PersonInfoEvent;
import com.zenbero.ldd.kuosan.my.presenter.UpdateMerchantInfoPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.UpdateMerchantInfoReq;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.presenter.MerchantDetailPresenter;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.AppManager;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.ToolBarActivity;

import de.greenrobot.event.EventBus;

/**
 * 个人资料
 */
public class PersonInfoActivity extends ToolBarActivity implements View.OnClickListener, RequestCallback {
    private RelativeLayout phoneLayout;
    private RelativeLayout passwordLayout;
    private TextView phoneText;
    private EditText nameEdit;
    private TextView passwordText;
    private EditText qqEdit;
    private Button nextButton;
    private LocalUserStore userSession;
    /**
     * Set only by onActivityResult. Until a new password returns it stays null, and null is what
     * goes into the update request.
     */
    private String password;
    private UpdateMerchantInfoPresenter updatePresenter;
    private TextView rightText;
    private MerchantDetailPresenter detailPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void findView() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rlPhone);
        passwordLayout = (RelativeLayout) findViewById(R.id.rlPassword);
        phoneText = (TextView) findViewById(R.id.tvPhoneExtral);
        nameEdit = (EditText) findViewById(R.id.etNameExtral);
        passwordText = (TextView) findViewById(R.id.tvPassWordExtral);
        qqEdit = (EditText) findViewById(R.id.etQQExtral);
        nextButton = (Button) findViewById(R.id.btnNext);
        rightText = (TextView) findViewById(R.id.tvRight);
    }

    @Override
    public void initData() {
        setTitle("个人资料");
        userSession = new LocalUserStore(this);
        updatePresenter = new UpdateMerchantInfoPresenter(this);
        // Detail results go to a separate callback, so this activity's own callbacks (the save
        // progress dialog and toasts) serve only the save request.
        detailPresenter = new MerchantDetailPresenter(new MerchantInfoCallback());
        // The toolbar's right-hand text acts as the save button, so it is made visible here.
        rightText.setVisibility(View.VISIBLE);
        loadMerchantDetails();
        bindListeners();
    }

    public void bindListeners() {
        passwordLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 获取商家详细资料
     */
    public void loadMerchantDetails() {
        // Without a stored user the login screen opens and no request is sent.
        if (userSession.hasLocalUser()) {
            GetMerchantDetailsReq req = new GetMerchantDetailsReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setIdentity(DeviceUtils.buildIdentity(this));
            detailPresenter.loadMerchantDetail(req);
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                saveMerchantInfo();
                break;
            case R.id.rlPassword:
                // Request code 100 is the one onActivityResult checks for.
                ActivityUtils.startActivityForResult(this, ResetPasswordActivity.class
                        , 100);
                break;
            case R.id.btnNext:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("温馨提示");
                builder.setMessage("确认退出吗?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logging out clears the stored user info and starts the login screen.
                        // Only then does it finish the activities tracked by AppManager.
                        PreferenceStore.getInstance(context).clearUserInfo();
                        ActivityUtils.startActivity(context, LoginActivity.class);
                        AppManager.getInstance().finishAllActivity();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * 保存修改的商家资料
     */
    public void saveMerchantInfo() {
        User user = userSession.getLocalUser();
        if (user != null) {
            // The text is trimmed first, so a name of only spaces counts as empty and just shows a
            // toast.
            String name = EditTextUtils.getTrimmedText(nameEdit);
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(context, "昵称不能为空");
            } else {
                // QQ may be empty. It is sent as-is, with no check.
                String qq = EditTextUtils.getTrimmedText(qqEdit);
                UpdateMerchantInfoReq req = new UpdateMerchantInfoReq();
                req.setMerchantId(user.getMerchantId());
                req.setPassword(password);
                req.setMerchantName(name);
                req.setQQ(qq);
                req.setIdentity(DeviceUtils.buildIdentity(this));
                updatePresenter.updateMerchantInfo(req);
            }
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
    }

    /**
     * 接受修改密码后返回的新密码
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reset screen's result, request 100 with result code 1007, is taken. The
        // returned password is shown as plain text and kept for the next save.
        if (requestCode == 100 && resultCode == 1007) {
            password = data.getStringExtra("password");
            passwordText.setText(password);
        }
    }

    @Override
    public void onStart2() {
        // This callback is used only by the save request, hence the saving message.
        showProgressDialog("正在保存");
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
    public void onResult(Object result) {
        // Posts a PersonInfoEvent with code 0 on the default EventBus, for subscribers elsewhere
        // to react to the saved profile.
        EventBus.getDefault().post(new PersonInfoEvent(0));
        ToastUtils.showToast(this, "保存成功");
    }

    /**
     * 获取商家资料详情回调
     */
    public class MerchantInfoCallback implements RequestCallback<User> {

        /**
         * Start, finish and failure are left empty, so the detail load shows no progress and a
         * failure leaves the fields blank.
         */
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
            // Overwrites whatever the user has already typed in the name and QQ fields.
            nameEdit.setText(result.getMerchantName());
            phoneText.setText(result.getMoblephone());
            qqEdit.setText(result.getQQ());
        }

        @Override
        public Context getContext() {
            // Lends the outer activity's context to the presenter.
            return PersonInfoActivity.this.context;
        }
    }
}
