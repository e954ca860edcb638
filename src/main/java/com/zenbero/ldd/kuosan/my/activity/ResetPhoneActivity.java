/*
 * Shows the change-phone-number screen with its title and listens for taps on the
 * get-verification-code text, whose click case performs no action.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.activity.ToolBarActivity;

public class ResetPhoneActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView codeTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    public void findView() {
        codeTextView = (TextView) findViewById(R.id.tvGetCheckCode);
    }

    @Override
    public void initData() {
        setTitle("修改手机号");

        bindListeners();
    }

    public void bindListeners() {
        // codeTextView is set in findView, so that must run before initData calls this.
        codeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCheckCode:
                break;
            default:
                break;
        }
    }
}
