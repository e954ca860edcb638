/*
 * Lists the current merchant's promoted articles in a paged pull-to-refresh list, with four tabs
 * that choose the sort order sent to the server. The first load happens in lazyLoad. After that,
 * selecting a different tab resets paging to page 1 and reloads through
 * MerchantArticleListPresenter, whose results come back to this fragment as its own
 * ResponseCallback. Tapping a row opens ArticleDetailActivity for that article. A long press
 * offers a delete that goes through DeleteMerchantArticlePresenter and, on success, removes the
 * row locally using the article kept in selectedArticle.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.DeleteMerchantArticleReq;
import com.zenbero.ldd.kuosan.article.model.req.MerchantArticleListReq;
import com.zenbero.ldd.kuosan.article.presenter.DeleteMerchantArticlePresenter;
import com.zenbero.ldd.kuosan.article.presenter.MerchantArticleListPresenter;
import com.zenbero.ldd.kuosan.article.presenter.MyArticleListPresenter;
import com.zenbero.ldd.kuosan.statistic.adapter.MerchantArticleAdapter;
import com.zenbero.ldd.kuosan.statistic.fragment.StatisticDetailFragment;
import com.zenbero.ldd.kuosan.statistic.model.MerchantArticle;
import com.zenbero.ldd.kuosan.statistic.model.res.MerchantArticleListRes;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.model.User;
import com.quarevex.common.view.fragment.BaseListFragment;

public class StatisticFragment extends BaseListFragment implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResponseCallback<MerchantArticleListRes> {


    private TabLayout tabLayout;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Holds only the most recent response's list, not every page loaded so far, since each
     * onResult overwrites it.
     */
    private MerchantArticle[] articles;
    private MerchantArticleAdapter articleAdapter;
    /*标题*/
    private String[] tabTitles;

    private int tabIndex = 0;
    /**
     * 顺序排列ID
     */
    private int sortAscId = 2;
    /**
     * 排序方式，与选项卡顺序对应（从1开始）
     */
    private int orderById = 1;

    private MyArticleListPresenter myArticlePresenter;       //查询推广素材
    private MerchantArticleListPresenter merchantArticlePresenter;        //查询商家推广文章列表
    private DeleteMerchantArticlePresenter deletePresenter;      //删除推广文章
    private LocalUserStore userPresenter;    //用户存储

    private MerchantArticle selectedArticle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistic;
    }

    @Override
    public void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
    }

    @Override
    public void initData() {
        tabTitles = new String[]{"推广文章", "广告曝光", "广告点击", "转发次数"};

        merchantArticlePresenter = new MerchantArticleListPresenter(this);
        deletePresenter = new DeleteMerchantArticlePresenter(new DeleteCallback());

        articleAdapter = new MerchantArticleAdapter(getActivity());

        userPresenter = new LocalUserStore(getActivity());

        listView.setAdapter(articleAdapter); // 绑定适配器

        setListeners();

        tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.blue));
        //添加tab选项卡
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        tabIndex = 0;

        // The listener is attached only after the tabs are added. Adding the first tab selects it,
        // and a listener already present at that point would have started a load here rather than
        // in lazyLoad.
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (articles == null) {
            loadData();
        }
    }

    /**
     * 加载文章数据
     */
    @Override
    protected void loadData() {
        // With no locally stored user, nothing is requested and the empty view asks the user to
        // log in. Otherwise the merchant id for the query comes from that stored user.
        User user = userPresenter.getLocalUser();
        if (user != null) {
            MerchantArticleListReq req = new MerchantArticleListReq();
            req.setMerchantId(user.getMerchantId());
            // pageSize and currentPage are inherited paging fields; onTabSelected sets currentPage
            // back to 1 before calling here.
            req.setPageSize(pageSize); // 页大小
            req.setCurrentPage(currentPage); // 当前页
            req.setAscId(sortAscId);
            req.setOrderById(orderById);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));

            merchantArticlePresenter.getMerchantArticleList(req);
        } else {
            emptyView.showEmptyWithAction("请先登录");
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabIndex = tab.getPosition();
        // The sort id follows tab order starting at 1, so the third tab, at position 2, asks for
        // orderById 3.
        orderById = tab.getPosition() + 1;
        // Resets the load type and the page so the list for the new sort starts again from its
        // first page.
        loadType = LOAD_INIT;
        currentPage = 1;
        loadData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onMessage(String msg) {
        emptyView.showEmptyWithAction(msg);
    }

    @Override
    public void onResult(MerchantArticleListRes res) {
        totalPages = res.getTotalPages();
        // Once this is non-null, lazyLoad stops reloading.
        articles = res.getMerchantArticleList();
        setListData(res.getMerchantArticleList(), articleAdapter);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Puts the shared upload state back to its default before the detail screen opens.
        PreferenceStore.getInstance(getActivity()).setUploadState(PreferenceStore.UPLOAD_DEFAULT);
        Bundle bundle = new Bundle();
        // The click position is one higher than the adapter index, so position 1 reads item 0.
        MerchantArticle art = articleAdapter.getItem(position - 1);
        // Only the article id is copied into a new Article. The detail screen also receives editor
        // value 2 and the merchant article id under the key "ID".
        Article article = new Article();
        article.setArticleId(art.getArticleId());
        bundle.putSerializable("article", article);
        bundle.putInt("editor", 2);
        bundle.putLong("ID", art.getMerchantArticleId());
        ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same one-off shift as item clicks: position 1 reads adapter item 0.
                MerchantArticle article = articleAdapter.getItem(position - 1);
                // Remembered so that DeleteCallback.onResult can remove it from the adapter. Only
                // one delete is tracked, so a second delete started before the first one answers
                // replaces it.
                selectedArticle = article;
                deleteMerchantArticle(article.getMerchantArticleId());
            }
        });
        builder.show();
        return true;
    }

    /**
     * 删除商家文章
     */
    public void deleteMerchantArticle(long merchantArticleId) {
        // Does nothing when no local user is stored, so the delete choice then has no visible
        // effect.
        User user = userPresenter.getLocalUser();
        if (user != null) {
            DeleteMerchantArticleReq req = new DeleteMerchantArticleReq();
            req.setMerchantId(user.getMerchantId());
            req.setMerchantArticleId(merchantArticleId);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            deletePresenter.deleteMerchantArticle(req);
        }
    }

    /**
     * Shows a progress dialog for the length of the delete request. On success it removes
     * selectedArticle from the adapter without reloading the list, a failure only shows the error
     * as a toast, and onMessage is ignored.
     */
    private class DeleteCallback implements ResponseCallback<NomalResponse> {
        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onStart2() {
            showProgressDialog("正在删除...");
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }

        @Override
        public void onFailure(String error) {
            ToastUtils.showToast(getActivity(), error);
        }

        @Override
        public void onResult(NomalResponse res) {
            articleAdapter.remove(selectedArticle);
            ToastUtils.showToast(getContext(), "删除成功");
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return new StatisticDetailFragment();
        }

    }
}
