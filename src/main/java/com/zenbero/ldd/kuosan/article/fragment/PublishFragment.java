/*
 * Shows three fixed pages in a ViewPager joined to a TabLayout. initData uses the views that
 * initViews looks up, then fills the titles array and the fragments list in the same order. The
 * inner adapter reads both by position, so index 1 gives the second title together with the
 * HotArticleFragment.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PublishPagerAdapter pagerAdapter;
    /*标题*/
    private String[] titles;

    private int currentPosition = 0; //当前页面的position

    private List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish;
    }

    @Override
    public void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
    }

    @Override
    public void initData() {
        titles = new String[]{"黏贴链接", "热门文章", "我的素材"};

        tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.blue));
        pagerAdapter = new PublishPagerAdapter(getChildFragmentManager());
        fragments = new ArrayList<>();

        fragments.add(new NewCopyLinkFragment());
        fragments.add(new HotArticleFragment());
        fragments.add(new MyArticleFragment());

        //缓存页面，防止viewpager滑动时销毁fragment
        viewPager.setOffscreenPageLimit(titles.length - 1);

        // Set only after titles and fragments are both filled, because the adapter reads them once
        // the pager asks for its count. With three titles, the offscreen limit set above is 2, so
        // every page stays alive.
        viewPager.setAdapter(pagerAdapter);

        //设置两个页面之间的间距
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // The margin is 20 dp turned into pixels for the screen's density, and the cast drops any
        // fraction, so at density 2.625 the 52.5 px becomes 52.
        viewPager.setPageMargin(pageMargin);

        // Builds the tabs from the adapter's page titles, so it has to come after setAdapter.
        tabLayout.setupWithViewPager(viewPager); //关联tabLayout和viewPager

        currentPosition = 0;
        viewPager.setCurrentItem(currentPosition, true);
    }

    /**
     * Hands out the prebuilt fragments instead of creating new ones. Its count comes from titles,
     * so titles and fragments must keep the same length or getItem reads past the end of the list.
     */
    private class PublishPagerAdapter extends FragmentPagerAdapter {

        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}
