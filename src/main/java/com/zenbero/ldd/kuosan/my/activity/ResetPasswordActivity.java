/*
 * Collects the current, new and confirm passwords, keeps non-ASCII text out of all three fields as
 * it is typed, and hands the confirmed password back to the calling screen. findView fills the
 * view fields, initData binds the button and installs the input filters, and onClick validates the
 * fields in order before returning the result. Nothing here sends the password anywhere; the
 * caller receives it through the result intent.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

import java.io.UnsupportedEncodingException;

public class ResetPasswordActivity extends ToolBarActivity implements View.OnClickListener {
    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button nextButton;

    private LocalUserStore userSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void findView() {
        nextButton = (Button) findViewById(R.id.btnNext);

        currentPasswordEdit = (EditText) findViewById(R.id.etCurrentPassword);
        newPasswordEdit = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.etConfirmPassword);
    }

    @Override
    public void initData() {
        setTitle("修改密码");

        bindListeners();

        userSession = new LocalUserStore(this);

        // Filters run in array order: LengthFilter caps the field at 20 chars, then the second
        // filter refuses any inserted text that contains a multi-byte char. For example, pasting
        // "ab中" into an empty field is refused whole, not just the 中, because the check covers the
        // entire inserted source.
        currentPasswordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (hasMultiByteChars(source.toString())) {
                    // dstart is where the new text would go in the existing text; returning ""
                    // cancels the edit, and the cursor is put back at that point.
                    if (dstart >= 0) {
                        currentPasswordEdit.setSelection(dstart);
                        source = "";
                    } else {
                        if (source.length() + dest.length() > 0) {
                            source = source.subSequence(start, start + 0 - dest.length());
                        }
                    }
                }
                return source;
            }
        }
        });
        // Same two filters as the current-password field, bound to this field so the cursor reset
        // targets it.
        newPasswordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (hasMultiByteChars(source.toString())) {
                    if (dstart >= 0) {
                        newPasswordEdit.setSelection(dstart);
                        source = "";
                    } else {
                        if (source.length() + dest.length() > 0) {
                            source = source.subSequence(start, start + 0 - dest.length());
                        }
                    }
                }
                return source;
            }
        }
        });
        // Same filters again, since each anonymous filter captures its own EditText for
        // setSelection.
        confirmPasswordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (hasMultiByteChars(source.toString())) {
                    if (dstart >= 0) {
                        confirmPasswordEdit.setSelection(dstart);
                        source = "";
                    } else {
                        if (source.length() + dest.length() > 0) {
                            source = source.subSequence(start, start + 0 - dest.length());
                        }
                    }
                }
                return source;
            }
        }});
    }

    /**
     * 判断字符串是否包含多字节字符（如，中文）
     *
     * @param str 需要判断的字符串
     * @return true 包含
     */
    public boolean hasMultiByteChars(String str) {
        try {
            // An ASCII char encodes to one UTF-8 byte and any other char to more, so the counts
            // match only for pure ASCII: "abc" gives 3 chars and 3 bytes, so false; "a中" gives 2
            // chars and 4 bytes, so true.
            if (str.getBytes("UTF-8").length != str.length()) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Falls back to false, letting the text through, if the encoding lookup throws.
        return false;
    }

    public void bindListeners() {
        // nextButton is set in findView, which must have run before this.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Checks stop at the first failure and show one toast, in this order: empty
                // current, empty new, empty confirm, then new and confirm differing.
                if (TextUtils.isEmpty(currentPasswordEdit.getText())) {
                    ToastUtils.showToast(this, "当前密码不能为空");
                } else if (TextUtils.isEmpty(newPasswordEdit.getText())) {
                    ToastUtils.showToast(this, "新密码不能为空");
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText())) {
                    ToastUtils.showToast(this, "确认密码不能为空");
                } else if (!TextUtils.equals(newPasswordEdit.getText(), confirmPasswordEdit.getText())) {
                    ToastUtils.showToast(this, "两次输入的新密码不一致");
                } else {
                    // New and confirm are equal by this point, so the confirm text stands for the
                    // new password; the caller reads it under the "password" key with result code
                    // 1007.
                    Intent intent = new Intent();
                    intent.putExtra("password", confirmPasswordEdit.getText().toString());

                    setResult(1007, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
