/*
 * Shows a paged list of a merchant's article statistics and opens an article's detail page on tap.
 * BaseListFragment drives the paging. lazyLoad calls loadData only while no result is held, and
 * loadData sends the current page, page size and sort settings through
 * MerchantArticleListPresenter. onResult stores the total page count and hands the rows to
 * setListData. Presenter messages and a missing login are shown in the empty view.
 */
package com.zenbero.ldd.kuosan.statistic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.MerchantArticleListReq;
import com.zenbero.ldd.kuosan.article.presenter.MerchantArticleListPresenter;
import com.zenbero.ldd.kuosan.article.presenter.MyArticleListPresenter;
import com.zenbero.ldd.kuosan.statistic.adapter.MerchantArticleAdapter;
import com.zenbero.ldd.kuosan.statistic.model.MerchantArticle;
import com.zenbero.ldd.kuosan.statistic.model.res.MerchantArticleListRes;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.view.fragment.BaseListFragment;

public class StatisticDetailFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener, ResponseCallback<MerchantArticleListRes> {

    private MerchantArticleAdapter adapter;
    private MyArticleListPresenter myArticlePresenter;
    private LocalUserStore userManager;
    /**
     * The rows of the latest result. A non-null value means data has already been loaded, which
     * lazyLoad checks to avoid reloading.
     */
    private MerchantArticle[] articles;


    private MerchantArticleListPresenter merchantArticlePresenter;
    /**
     * Sort settings sent with every request. Both start at 1 until setOrderById changes the sort
     * field.
     */
    private int ascId = 1;
    private int orderById = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistic_detail;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {

        myArticlePresenter = new MyArticleListPresenter(this);
        merchantArticlePresenter = new MerchantArticleListPresenter(this);
        adapter = new MerchantArticleAdapter(getActivity());
        userManager = new LocalUserStore(getActivity());
        // listView, emptyView, pageSize and currentPage come from BaseListFragment, so initData
        // relies on the base class having set them up.
        listView.setAdapter(adapter);
        setListeners();

    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Runs only on the first visible load; later pages and refreshes go through the base class
        // calling loadData.
        if (articles == null) {
            loadData();
        }

    }

    @Override
    public void loadData() {
        User user = userManager.getLocalUser();
        if (user != null) {
            MerchantArticleListReq req = new MerchantArticleListReq();
            req.setMerchantId(user.getMerchantId());
            req.setPageSize(pageSize);
            req.setCurrentPage(currentPage);
            req.setAscId(ascId);
            req.setOrderById(orderById);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            merchantArticlePresenter.getMerchantArticleList(req);
        } else {
            emptyView.showError("请先登录");
        }
    }

    @Override
    public void onMessage(String msg) {
        emptyView.showError(msg);
    }


    @Override
    public void onResult(MerchantArticleListRes result) {
        // totalPages tells the base class when paging should stop; articles keeps only this latest
        // page.
        totalPages = result.getTotalPages();
        articles = result.getMerchantArticleList();
        setListData(result.getMerchantArticleList(), adapter);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The click position is one past the adapter index, so row 1 maps to item 0.
        MerchantArticle item = adapter.getItem(position - 1);

        // The detail screen gets a bare Article holding only the article ID, plus editor mode 2
        // and the merchant article ID under the ID key.
        Article article = new Article();
        article.setArticleId(item.getArticleId());
        bundle.putSerializable("article", article);
        bundle.putInt("editor", 2);
        bundle.putLong("ID", item.getMerchantArticleId());
        ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, bundle);
    }

    /**
     * Only stores the new sort field; nothing reloads until loadData runs again.
     */
    public void setOrderById(int orderById) {
        this.orderById = orderById;
    }
}
