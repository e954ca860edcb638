/*
 * Sets up the message center screen with its layout and title only; no views are looked up and no
 * data is loaded.
 */
package com.zenbero.ldd.kuosan.my.activity;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 消息中心
 */
public class MessageCenterActivity extends ToolBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initData() {
        setTitle("消息中心");
    }
}
