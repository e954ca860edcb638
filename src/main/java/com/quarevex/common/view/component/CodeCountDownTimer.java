/*
 * Countdown for the get-code button: while it runs the label is disabled and shows the seconds
 * left, and when it ends the label is enabled again with its first text.
 */
package com.quarevex.common.view.component;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：倒计时期间按钮不可点并显示剩余秒数，结束后恢复
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final TextView label;

    private final CharSequence originalText;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.label = label;
        // Captured at construction, so onFinish restores the text the label had then.
        this.originalText = label.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setEnabled(false);
        // Whole seconds, rounded down: 59,999 ms remaining shows 59.
        label.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Callers also call this to reset the label early, so the countdown stops here too.
        cancel();
        label.setEnabled(true);
        label.setText(originalText);
    }
}
