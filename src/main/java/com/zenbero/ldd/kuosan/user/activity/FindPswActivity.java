/*
 * Password-reset screen. The user enters a phone number, asks for a verification code, then types
 * a new password twice. A verification-code click goes through VerifyCodePresenter and starts a
 * 60-second countdown on the code button. The Next button validates the fields in a fixed order,
 * builds a ResetPasswordReq and hands it to ResetPasswordPresenter. Results return through the
 * RequestCallback methods, which show and dismiss a progress dialog and toast failures. Success
 * closes the screen.
 */
package com.zenbero.ldd.kuosan.user.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.user.presenter.ResetPasswordPresenter;
import com.zenbero.ldd.kuosan.user.presenter.VerifyCodePresenter;
import com.zenbero.ldd.kuosan.user.presenter.view.CheckCodeView;
import com.zenbero.ldd.kuosan.user.rpc.req.ResetPasswordReq;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.CodeCountDownTimer;

import java.io.UnsupportedEncodingException;

public class FindPswActivity extends ToolBarActivity implements View.OnClickListener, CheckCodeView, RequestCallback<NomalResponse> {

    private EditText phoneInput;
    private TextView checkCodeButtonView;
    private EditText checkCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button nextButton;

    private VerifyCodePresenter codePresenter;
    private ResetPasswordPresenter resetPasswordPresenter;
    private CodeCountDownTimer countDownTimer;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate: initPresenters passes checkCodeButtonView to the countdown
        // timer, and that field is only assigned in findView.
        initPresenters();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpsw;
    }

    @Override
    public void findView() {
        phoneInput = (EditText) findViewById(R.id.etPhoneNumber);
        checkCodeButtonView = (TextView) findViewById(R.id.tvGetCheckCode);
        checkCodeInput = (EditText) findViewById(R.id.etCheckCode);
        newPasswordInput = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.etConfirmPassword);
        nextButton = (Button) findViewById(R.id.btnNext);
    }

    @Override
    public void initData() {

        //控制密码输入
        newPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                if (hasNonAsciiChars(source.toString())) {
                    // For normal edits dstart is the insertion index, so returning an empty string
                    // discards the whole pasted or typed chunk and keeps the cursor where the
                    // insert began.
                    if (dstart >= 0) {
                        newPasswordInput.setSelection(dstart);
                        source = "";
                    } else {
                        if (source.length() + dest.length() > 0)
                            source = source.subSequence(start, start + 0 - dest.length());
                    }
                }

                // Returning source unchanged accepts the insertion as typed.
                return source;

            }

        }});


        // Same rule as the new-password field, so both entries accept the same character set and
        // can match.
        confirmPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                if (hasNonAsciiChars(source.toString())) {
                    if (dstart >= 0) {
                        confirmPasswordInput.setSelection(dstart);
                        source = "";
                    } else {
                        if (source.length() + dest.length() > 0)
                            source = source.subSequence(start, start + 0 - dest.length());
                    }
                }

                return source;

            }

        }});
    }

    public boolean hasNonAsciiChars(String str) {
        boolean nonAscii = false;
        try {
            // Each ASCII char takes one UTF-8 byte. "ab" gives 2 bytes for 2 chars, so it returns
            // false. "a中" gives 4 bytes for 2 chars, so it returns true. An emoji is 2 chars but 4
            // bytes, so it is also flagged. If the encoding lookup throws, the result stays false.
            if (str.getBytes("UTF-8").length != str.length()) {
                nonAscii = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nonAscii;
    }


    private void initPresenters() {
        setTitle(R.string.forget_password);
        codePresenter = new VerifyCodePresenter(this);
        resetPasswordPresenter = new ResetPasswordPresenter(this);
        // Counts down 60,000 ms in 1,000 ms ticks, driving the text of the code button.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000, checkCodeButtonView);
    }

    private void bindListeners() {
        checkCodeButtonView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     *
     * @param view 点击的控件
     */
    @Override
    public void onClick(View view) {
        // Both clickable views route here. Any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tvGetCheckCode:
                requestCheckCode();
                break;
            case R.id.btnNext:
                submitPasswordReset();
                break;
        }
    }


    // 提交密码重置申请
    private void submitPasswordReset() {
        // Checks run in order: phone empty, phone format, code empty, password empty, passwords
        // matching. The first failure toasts and stops, so no request is sent.
        ResetPasswordReq resetPasswordReq = new ResetPasswordReq();
        // 检验输入内容有效性
        String phone = EditTextUtils.getTrimmedText(phoneInput);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "手机号不能为空");

        } else if (!EditTextUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, "输入的手机号有误");

        } else {
            String code = EditTextUtils.getTrimmedText(checkCodeInput);
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(context, "验证码不能为空");
            } else {
                String password = EditTextUtils.getTrimmedText(newPasswordInput);
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, "密码不能为空");

                } else {
                    String confirmPassword = EditTextUtils.getTrimmedText(confirmPasswordInput);
                    // Passwords are compared after trimming, and the trimmed text is what gets
                    // sent.
                    if (!TextUtils.equals(password, confirmPassword)) {
                        ToastUtils.showToast(context, "前后输入密码不一致");

                    } else {
                        resetPasswordReq.setCode(code);
                        resetPasswordReq.setPassword(password);
                        resetPasswordReq.setMb(phone);
                        // Alongside the form values, the request carries a device identity built
                        // by DeviceUtils from this context.
                        resetPasswordReq.setIdentity(DeviceUtils.buildIdentity(this));
                        resetPasswordPresenter.resetPassword(resetPasswordReq);
                    }
                }
            }
        }
    }


    /**
     * The code request and the countdown start only when getPhoneNumber returned a non-empty
     * number. The countdown starts at once, without waiting for the server's answer.
     */
    private void requestCheckCode() {
        // 检查输入有效性
        phoneNumber = getPhoneNumber();
        // 发送验证码
        if (!TextUtils.isEmpty(phoneNumber)) {
             // The number is also kept in the phoneNumber field; it is assigned only here.
             codePresenter.validateMerchantPassword(phoneNumber);
            countDownTimer.start();
        }
    }

    /**
     * Returns an empty string after showing a toast when the input is blank or fails the
     * phone-number format check. Callers therefore test only for emptiness.
     */
    public String getPhoneNumber() {

        String phone = EditTextUtils.getTrimmedText(phoneInput);
        // 检查手机是否为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            phone = "";
        } else if (!EditTextUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, "输入的手机号有误");
            phone = "";
        }

        return phone;
    }

    @Override
    public void showError(String error) {
        // CheckCodeView error path for the verification-code request; shows the message as a
        // toast.
        ToastUtils.showToast(this, error);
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
    public void onResult(NomalResponse response) {
        ToastUtils.showToast(context, "密码重置成功");
        // Closing the activity after the toast returns the user to the screen that opened it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        countDownTimer.cancel();
    }

}
