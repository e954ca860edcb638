/*
 * Fragment that inflates the fragment_me layout and does nothing else, since view setup and lazy
 * loading are both empty.
 */
package com.zenbero.ldd.kuosan.my.presenter;

import android.view.View;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.fragment.BaseFragment;

public class MeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews(View mRootView) {
    }

    @Override
    public void lazyLoad() {
    }
}
