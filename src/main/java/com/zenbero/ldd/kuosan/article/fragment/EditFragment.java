/*
 * Hosts two child screens in R.id.flContent and swaps them from a radio group. The
 * recommended-article list is placed first in initData, and the copy-link screen is created the
 * first time its button is checked. Each child is tagged with its class's simple name, so
 * onCheckedChanged can find an existing instance through the child fragment manager. It then hands
 * that instance to switchFragment, which hides the current child and adds or shows the chosen one,
 * while currentFragment records which child is visible.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.fragment.BaseFragment;

/**
 * 文章编辑
 */
public class EditFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup       radioGroup;
    private AppCompatRadioButton articleRadioButton;
    private AppCompatRadioButton copyRadioButton;

    private RecArticleFragment recArticleFragment;
    private NewCopyLinkFragment copyLinkFragment;
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    public void initViews(View root) {
        radioGroup = (RadioGroup) root.findViewById(R.id.rgEdit);
        articleRadioButton = (AppCompatRadioButton) root.findViewById(R.id.rbArticle);
        copyRadioButton = (AppCompatRadioButton) root.findViewById(R.id.rbCopy);
    }

    @Override
    public void initData() {
        recArticleFragment = new RecArticleFragment();

        // replace clears whatever flContent holds. The tag must match the lookup in
        // onCheckedChanged, or a second list instance would be built on the first switch back.
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, recArticleFragment, recArticleFragment.getClass().getSimpleName()).commit();
        currentFragment = recArticleFragment;
        setListeners();
    }

    public void setListeners() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group,int checkedId) {
        Fragment fragment;
        switch (checkedId){
            case R.id.rbArticle:
                // The checked button gets white text and the other gets blue; the copy case
                // mirrors this.
                articleRadioButton.setTextColor(getResources().getColor(R.color.white));
                copyRadioButton.setTextColor(getResources().getColor(R.color.blue));

                // Finding by tag reuses the instance added earlier, so its state is kept; a new
                // one is built only when none is attached under that tag.
                fragment = getChildFragmentManager().findFragmentByTag(RecArticleFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new RecArticleFragment();
                }
                switchFragment(fragment);

                break;
            case R.id.rbCopy:
                articleRadioButton.setTextColor(getResources().getColor(R.color.blue));
                copyRadioButton.setTextColor(getResources().getColor(R.color.white));

                fragment = getChildFragmentManager().findFragmentByTag(NewCopyLinkFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new NewCopyLinkFragment();
                }
                switchFragment(fragment);

                break;
        }
    }

    public void switchFragment(Fragment fragment){
        // Checking the child that is already shown changes nothing, so no empty transaction is
        // committed.
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            // A child not yet attached is added beside the hidden one rather than replacing it, so
            // both stay alive and later switches only toggle visibility.
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.flContent, fragment, fragment.getClass().getSimpleName()).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
