/*
 * Untitled modal dialog with a spinner and an optional message; create() sets the message, cancel
 * behaviour and listener in one call.
 */
package com.quarevex.common.view.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarevex.common.R;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features once content is
        // set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_loading_dialog);
        messageView = (TextView) findViewById(R.id.tvLoadingMessage);
    }

    /**
     * 创建对话框
     *
     * @param context        上下文
     * @param message        提示信息
     * @param cancelable     能否取消
     * @param cancelListener 取消时的回调
     */
    public static LoadingDialog create(Context context, String message, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touching outside never cancels it; only back does, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        // Runs on cancel only, not when the dialog is dismissed in code.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the text view, leaving only the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
