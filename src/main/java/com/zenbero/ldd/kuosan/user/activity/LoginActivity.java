/*
 * Login screen. Account and password are trimmed, checked to be non-empty, and sent as a LoginReq
 * through UserPresenter. Results come back through the RequestCallback methods: a progress dialog
 * while the call runs, a toast on failure, and on success a toast, then HomeActivity opens and
 * this screen finishes. Two text links open the password-reset and registration screens. The login
 * button uses a debounced listener, while the two links go through this activity's onClick.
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

import com.zenbero.ldd.kuosan.HomeActivity;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.user.presenter.UserPresenter;
import com.zenbero.ldd.kuosan.user.rpc.req.LoginReq;
import com.quarevex.common.interf.DebouncedClickListener;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

import java.io.UnsupportedEncodingException;

/**
 * 登录界面
 */
public class LoginActivity extends ToolBarActivity implements View.OnClickListener, RequestCallback<User> {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView registerView;

    private UserPresenter userPresenter;//登录
    private LocalUserStore userSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on findView having run inside super.onCreate, because the listeners are attached
        // to views assigned only there.
        initListeners();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void findView() {
        accountInput = (EditText) findViewById(R.id.etAccount);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgetPasswordView = (TextView) findViewById(R.id.tvForgetPwd);
        registerView = (TextView) findViewById(R.id.tvRegisterAccount);
    }

    @Override
    public void initData() {
        setTitle("登录");
        // Hides the toolbar's up arrow on this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // userPresenter is created here, so a login click works only after initData has run.
        userPresenter = new UserPresenter(this);
        userSession = new LocalUserStore(this);


        //控制密码输入
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                if (hasNonAsciiChars(source.toString())) {
                    if (dstart >= 0) {
                        passwordInput.setSelection(dstart);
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
    /**
     * Flags a string when its UTF-8 byte count differs from its char count; "pw1" gives 3 and 3,
     * so it passes.
     */
    public boolean hasNonAsciiChars(String str) {
        boolean nonAscii = false;
        try {
            if (str.getBytes("UTF-8").length != str.length()) {
                nonAscii = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nonAscii;
    }

    private void initListeners() {
        // Debouncing keeps rapid repeated taps from sending several login requests at once.
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                doLogin();
            }
        });
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgetPwd:
                openFindPassword();
                break;
            case R.id.tvRegisterAccount:
                openRegister();
                break;
        }
    }

    private void doLogin() {
        LoginReq loginReq = buildLoginRequest();
        // A null request means validation already showed a toast, so nothing is sent.
        if (loginReq != null) {
            userPresenter.login(loginReq);
        }
    }

    /**
     * 验证登录参数
     */
    private LoginReq buildLoginRequest() {
        // Stays null unless both trimmed fields are non-empty; the account is checked first, so
        // only one toast appears.
        LoginReq loginReq = null;
        String account = EditTextUtils.getTrimmedText(accountInput);
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(this, R.string.input_account_not_empty);

        } else {
            String pwd = EditTextUtils.getTrimmedText(passwordInput);
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast(this, R.string.input_pwd_not_empty);

            } else {
                loginReq = new LoginReq();
                loginReq.setUserName(account);
                // The trimmed password is what gets sent, so leading or trailing spaces typed by
                // the user are dropped.
                loginReq.setPassword(pwd);
            }
        }


        return loginReq;
    }

    private void openFindPassword() {
        ActivityUtils.startActivity(this, FindPswActivity.class);
    }

    private void openRegister() {
        ActivityUtils.startActivity(this, RegisterActivity.class);
    }

    @Override
    public void onStart2() {
        showProgressDialog("正在登录...");
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onResult(User result) {
        ToastUtils.showToast(this, "登录成功");

        // Finishing after starting HomeActivity removes the login screen, so going back from home
        // does not return to it.
        ActivityUtils.startActivity(context, HomeActivity.class);
        finish();

    }
}
