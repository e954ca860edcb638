/*
 * Registration screen that checks phone, verification code and password input, asks a code
 * presenter to send a code, and asks a user presenter to register. Clicks go through onClick to
 * requestCheckCode or submitRegister, and both use getPhone, which shows a toast and returns an
 * empty string for bad input. The activity gets callbacks two ways: as CheckCodeView for code
 * errors, and as RequestCallback<User> for the register request, whose success leads to the home
 * screen. The countdown timer is shared by the code request, showError and onDestroy.
 */
package com.zenbero.ldd.kuosan.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.user.presenter.UserPresenter;
import com.zenbero.ldd.kuosan.user.presenter.VerifyCodePresenter;
import com.zenbero.ldd.kuosan.user.presenter.view.CheckCodeView;
import com.zenbero.ldd.kuosan.user.rpc.req.RegisterReq;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.activity.WebActivity;
import com.quarevex.common.view.component.CodeCountDownTimer;

import java.io.UnsupportedEncodingException;

/**
 * 注册Activity
 */
public class RegisterActivity extends ToolBarActivity implements View.OnClickListener,
    CheckCodeView,RequestCallback<User> {

  private EditText phoneInput;
  private TextView getCodeView;
  private EditText codeInput;
  private EditText passwordInput;
  private Button registerButton;
  private CheckBox agreeBox;
  private TextView agreementView;

  private UserPresenter userPresenter;
  private VerifyCodePresenter codePresenter;

  /**
   * Drives the label of getCodeView; built in initPresenters with a 60000 ms span and 1000 ms
   * ticks, that is 60 one-second steps.
   */
  private CodeCountDownTimer countDownTimer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initPresenters and bindListeners use views assigned in findView, so findView must have run
    // by the time super.onCreate returns.
    super.onCreate(savedInstanceState);
    initPresenters();
    bindListeners();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_register;
  }

  @Override
  public void findView() {
    phoneInput = (EditText) findViewById(R.id.etPhoneNumber);
    getCodeView = (TextView) findViewById(R.id.tvGetCheckCode);
    codeInput = (EditText) findViewById(R.id.etCheckCode);
    passwordInput = (EditText) findViewById(R.id.etPassword);
    registerButton = (Button) findViewById(R.id.btnRegister);
    agreeBox = (CheckBox) findViewById(R.id.cbAgreement);
    agreementView = (TextView) findViewById(R.id.tvRegisterAgreement);
  }

  @Override
  public void initData() {
    // The box starts checked, so submitRegister goes ahead unless the user unchecks it.
    agreeBox.setChecked(true);
    //限制密码输入框输入字数，并且不能输入中文
    passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
        new InputFilter() {

          // Runs after the 20-character LengthFilter in the array. A chunk that holds any
          // non-ASCII character is dropped whole: typing "ab" passes unchanged, while pasting "a中"
          // gives an empty replacement and puts the cursor back at dstart.
          @Override
          public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                     int dstart, int dend) {
            CharSequence filteredText = source;
            if (containsNonAscii(source.toString())) {
              if (dstart >= 0) {
                passwordInput.setSelection(dstart);
                filteredText = "";
              } else if ((source.length() + dest.length()) > 0) {
                filteredText = source.subSequence(start, start - dest.length());
              }
            }
            return filteredText;
          }
        }});
  }

  /**
   * 判断输入十分都是标准键盘输入的字符
   *
   * @param st 输入成员
   * @return true 为非法字符
   */
  public boolean containsNonAscii(String st) {
    // Compares the UTF-8 byte count with the char count. Each ASCII character is one byte, so
    // "abc" gives 3 and 3 (false), while "中" gives 3 bytes for 1 char (true). An encoding error
    // falls through to false.
    try {
      if (st.getBytes("utf-8").length != st.length()) {
        return true;
      } else
        return false;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return false;
  }

  private void initPresenters() {
    setTitle("注册");
    userPresenter = new UserPresenter(this);
    codePresenter = new VerifyCodePresenter(this);
    countDownTimer = new CodeCountDownTimer(60000, 1000, getCodeView);
  }

  private void bindListeners() {
    getCodeView.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    agreementView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Ids not listed fall through the switch with no action. The agreement branch opens
    // WebActivity, passing a title and url in the bundle.
    switch (v.getId()) {
      case R.id.tvGetCheckCode:
        requestCheckCode();
        break;
      case R.id.btnRegister:
        submitRegister();
        break;
      case R.id.tvRegisterAgreement:
        Bundle bundle = new Bundle();
        bundle.putString("title","注册协议");
        bundle.putString("url","http://cdn.example/agreement.html");
        ActivityUtils.startActivity(context, WebActivity.class, bundle);
        break;
    }
  }

  private void requestCheckCode() {
    String phoneNumber = getPhone();
    // A blank or invalid number already showed a toast inside getPhone, so nothing more happens
    // here.
    if (!TextUtils.isEmpty(phoneNumber)) {
      codePresenter.sendCheckCode(phoneNumber);
      // The countdown starts as soon as the request is sent, before any reply; showError
      // resets it.
      countDownTimer.start();
    }
  }

  private void submitRegister() {
    // The agreement check comes first, so with the box unchecked no field is validated and no
    // field toast appears.
    if (agreeBox.isChecked()) {
      RegisterReq req = buildRegisterRequest();
      if (req != null) {
        // The device identity is added only after all three fields have passed.
        req.setIdentity(DeviceUtils.buildIdentity(this));
        userPresenter.register(req);
      }
    } else {
      ToastUtils.showToast(this, "请仔细阅读并接受示例协议");
    }
  }

  /**
   * Checks phone, then code, then password, and stops at the first empty one with a single toast.
   * It then returns null, so submitRegister sends nothing. Code and password are trimmed, so input
   * of only spaces counts as empty.
   */
  private RegisterReq buildRegisterRequest() {
    RegisterReq req = null;
    String phoneNumber = getPhone();
    if (!TextUtils.isEmpty(phoneNumber)) {
      String checkCode = EditTextUtils.getTrimmedText(codeInput);
      if (TextUtils.isEmpty(checkCode)) {
        ToastUtils.showToast(this, "验证码不能为空");
      } else {
        String password = EditTextUtils.getTrimmedText(passwordInput);
        if (TextUtils.isEmpty(password)) {
          ToastUtils.showToast(this, "密码不能为空");
        } else {
          req = new RegisterReq();
          req.setMb(phoneNumber);
          req.setCode(checkCode);
          req.setPassword(password);
        }
      }
    }
    return req;
  }

  /**
   * Returns the trimmed number. If it is blank or fails EditTextUtils.isPhoneNumber, it shows a
   * toast and returns an empty string, which callers treat as a signal to stop.
   */
  public String getPhone() {
    String phoneNumber = EditTextUtils.getTrimmedText(phoneInput);
    if (TextUtils.isEmpty(phoneNumber)) {
      ToastUtils.showToast(this, "手机号不能为空");
      phoneNumber = "";
    } else if (!EditTextUtils.isPhoneNumber(phoneNumber)) {
      ToastUtils.showToast(this, "手机号输入有误");
      phoneNumber = "";
    }
    return phoneNumber;
  }

  /**
   * onStart2 and onFinish wrap the register request in a progress dialog.
   */
  @Override
  public void onStart2() {
    showProgressDialog("");
  }

  @Override
  public void onFinish() {
    dismissDialog();
  }

  /**
   * Shows the failure text as a toast; the form keeps its contents for another try.
   */
  @Override
  public void onFailure(String message) {
    ToastUtils.showToast(this, message);
  }

  @Override
  public void onResult(User data) {
    // The server's message is shown even on success. Any way this dialog closes (the button
    // dismisses it too) leads to HomeActivity and closes this screen.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("提示");
    builder.setMessage(data.getErrorMessage());
    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
      }

    });
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        ActivityUtils.startActivity(context, HomeActivity.class);
        finish();
      }
    });
    builder.show();
  }

  @Override
  public Context getContext() {
    // Gives this activity as the context that the view interfaces require.
    return this;
  }

  @Override
  public void showError(String message) {
    ToastUtils.showToast(this, message);
    // Calls the timer's finish handler directly, so the countdown ends early after a failed code
    // request.
    countDownTimer.onFinish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the timer so its ticks no longer update getCodeView once the screen is gone.
    countDownTimer.cancel();
  }

}
