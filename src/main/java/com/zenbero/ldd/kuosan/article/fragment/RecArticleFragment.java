/*
 * Loads article categories from the server and turns each one into a scrollable tab whose page is
 * a HotArticleFragment for that category. initData creates the presenter with CategoryCallback and
 * starts the request. The callback moves the EmptyView between its loading, error and hidden
 * states, and on success builds the pager adapter and links the tabs to it. The EmptyView's retry
 * action calls tryAgain, which repeats the same request.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.model.ArticleType;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleCategoryListReq;
import com.zenbero.ldd.kuosan.article.presenter.ArticleCategoryListPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.view.component.EmptyView;
import com.quarevex.common.view.fragment.BaseFragment;

public class RecArticleFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private LinearLayout contentLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EmptyView emptyView;

    private ArticleCategoryListPresenter categoryPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rec_article;
    }

    @Override
    public void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initData() {
        categoryPresenter = new ArticleCategoryListPresenter(new CategoryCallback());

        emptyView.setContentView(contentLayout);
        // The retry handler is passed as the method name "tryAgain", which matches the method at
        // the end of this class, so renaming that method means changing this string too.
        emptyView.setClickHandler(this, "tryAgain");
        /*设置标签滚动*/
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.blue));
        //设置两个页面之间的间距
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        // Keeps one page on each side of the current one alive; pages further away may have their
        // views torn down as the user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(pageMargin);

        loadCategories();
    }

    public void setListeners() {
        tabLayout.setOnTabSelectedListener(this);
    }

    public void loadCategories() {
        GetArticleCategoryListReq req = new GetArticleCategoryListReq();
        req.setParentId(0);
        req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
        categoryPresenter.getArticleCategoryList(req);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Jumps straight to the matching page without the slide animation.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class CategoryCallback implements RequestCallback<ArticleType[]> {

        @Override
        public void onStart2() {
            emptyView.showLoading();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String msg) {
            emptyView.showEmptyWithAction(msg);
        }

        @Override
        public void onResult(final ArticleType[] categories) {
            // Hidden before the empty check, so an empty result then replaces the hidden state
            // with the no-data message and its retry action.
            emptyView.hide();
            if (!ListUtils.isEmpty(categories)) {
                // A fresh adapter is built on every successful load and captures this response's
                // array. FragmentPagerAdapter calls getItem only when it holds no fragment yet for
                // a position, so each category's HotArticleFragment is created on first need.
                viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return categories.length;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return HotArticleFragment.newInstance(categories[position]);
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return categories[position].getCategoryName();
                    }
                });
                // Rebuilds the tabs from the adapter's page titles, so each tab shows its
                // category's name in array order.
                tabLayout.setupWithViewPager(viewPager);
            } else {
                emptyView.showEmptyWithAction("无数据");
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    /**
     * Reached from the EmptyView's retry action; it sends the same category request again, and the
     * callback shows the loading state once more.
     */
    public void tryAgain() {
        /**重试*/
        loadCategories();
    }

}
