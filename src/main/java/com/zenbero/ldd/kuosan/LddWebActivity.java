/*
 * Shell screen for the in-app web view: it only supplies its layout, and view lookup and data
 * setup are empty.
 */
package com.zenbero.ldd.kuosan;

import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 应用内置WebView
 */
public class LddWebActivity extends ToolBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ldd_web;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initData() {

    }
}
