/*
 * Help center screen with a single row; tapping it opens UseHelpActivity with a bundle holding the
 * string "使用教程" under the key "title".
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 帮助中心: leads to the usage tutorial.
 */
public class HelpCenterActivity extends ToolBarActivity implements View.OnClickListener {
    private RelativeLayout useHelpLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void findView() {
        useHelpLayout = (RelativeLayout) findViewById(R.id.rlUseHelp);
    }

    @Override
    public void initData() {
        setTitle("帮助中心");
        useHelpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the help row has a listener, so any other id falls through the switch and nothing
        // happens.
        switch (v.getId()) {
            case R.id.rlUseHelp:
                Bundle bundle = new Bundle();
                bundle.putString("title", "使用教程");
                ActivityUtils.startActivity(this, UseHelpActivity.class, bundle);
                break;
        }
    }
}
