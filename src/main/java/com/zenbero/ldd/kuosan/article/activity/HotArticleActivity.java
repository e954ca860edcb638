/*
 * Hosts a RecArticleFragment in the flContent container, adding it once during initData.
 */
package com.zenbero.ldd.kuosan.article.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.fragment.RecArticleFragment;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 热门文章
 */
public class HotArticleActivity extends ToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_article;
    }

    @Override
    public void findView() {
    }

    @Override
    public void initData() {
        setTitle("热门文章");
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.flContent);
        // A fragment already in flContent, such as one restored by the fragment manager after
        // recreation, is kept, so no second copy is stacked on it.
        if (currentFragment == null) {
            RecArticleFragment fragment = new RecArticleFragment();
            // An empty Bundle, so the fragment gets non-null arguments with no keys.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.flContent, fragment).commit();
        }
    }
}
