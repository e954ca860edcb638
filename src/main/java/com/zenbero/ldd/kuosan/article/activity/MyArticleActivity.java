/*
 * Sets the toolbar title and places a MyArticleFragment in the flContent container during
 * initData.
 */
package com.zenbero.ldd.kuosan.article.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.fragment.MyArticleFragment;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 我的文章
 */
public class MyArticleActivity extends ToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_article;
    }

    @Override
    public void findView() {
    }

    @Override
    public void initData() {
        setTitle("我的素材");
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.flContent);
        // Only adds the fragment when flContent is empty, so a restored instance after recreation
        // isn't doubled.
        if (currentFragment == null) {
            MyArticleFragment fragment = new MyArticleFragment();
            // Arguments are an empty Bundle, never null.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            // replace would swap out anything in flContent, though the check above already ensures
            // it is empty.
            fm.beginTransaction().replace(R.id.flContent, fragment).commit();
        }
    }
}
