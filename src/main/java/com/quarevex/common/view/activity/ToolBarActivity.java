/*
 * Adds a toolbar and a title to BaseActivity screens. Layouts given as a resource id or as a View
 * both pass through setContentView(View), which finds mToolbar and tvTitle and hides the soft
 * keyboard when the root view is touched. When a toolbar exists, it becomes the action bar with a
 * back icon that finishes the activity.
 */
package com.quarevex.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarevex.common.R;
import com.quarevex.common.util.KeyboardUtils;

/**
 * 带ToolBar的activity
 *
 */
public abstract class ToolBarActivity extends BaseActivity {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    protected void setupToolbar() {
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.fanhui_icon));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent sends resource layouts down the View path, so subclasses
        // that override setContentView(View) see both forms.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        toolbar = (Toolbar) contentView.findViewById(R.id.mToolbar);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboardFor(ToolBarActivity.this);
                // Returning false leaves the touch unconsumed, so the root view's normal touch
                // handling still runs after the keyboard is hidden.
                return false;
            }
        });

        if (toolbar != null) {
            setupToolbar();
        }

    }

    /**
     * Requires a tvTitle view in the layout, because the field stays null otherwise.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

}
