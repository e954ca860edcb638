/*
 * Shows the stored merchant's article list, using the paging fields, list view and empty view
 * inherited from BaseListFragment. initData builds the presenter, adapter and user store, attaches
 * the adapter and requests the first page. The presenter answers through this class's
 * ResponseCallback methods, which record the total page count and pass the articles to
 * setListData. Tapping a row opens the article detail screen with the chosen Article in a Bundle.
 */
package com.zenbero.ldd.kuosan.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.adapter.ArticleAdapter;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.GetMyArticleListReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleListRes;
import com.zenbero.ldd.kuosan.article.presenter.MyArticleListPresenter;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.model.User;
import com.quarevex.common.view.fragment.BaseListFragment;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
        ResponseCallback<ArticleListRes> {
    private ArticleAdapter adapter; //文章列表适配
    /**
     * The last page received. It stays null until a reply with a list arrives, and lazyLoad checks
     * it before requesting again.
     */
    private Article[] articles; //文章列表

    private MyArticleListPresenter articlePresenter;
    private LocalUserStore userSession;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_article;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initData() {
        articlePresenter = new MyArticleListPresenter(this);
        adapter = new ArticleAdapter(getActivity());
        userSession = new LocalUserStore(getActivity());
        listView.setAdapter(adapter);
        loadData();
        setListeners();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds a request from the stored merchant id, the inherited pageSize and currentPage, and
     * the device identity. With no stored user, it shows a login prompt in the empty view and
     * sends nothing.
     */
    @Override
    protected void loadData() {
        User user = userSession.getLocalUser();
        if (user != null) {
            GetMyArticleListReq req = new GetMyArticleListReq();
            req.setMerchantId(user.getMerchantId());
            req.setPageSize(pageSize);
            req.setCurrentPage(currentPage);
            req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            articlePresenter.getMyArticleList(req);
        } else {
            emptyView.showError("请先登录");
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (articles == null)
            loadData();
    }

    @Override
    public void onFailure(final String err) {
        emptyView.showError(err);
    }

    @Override
    public void onResult(final ArticleListRes res) {
        // Overwrites the inherited page count with the value from every reply.
        totalPages = res.getTotalPages();
        articles = res.getArticleList();
        setListData(articles, adapter);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        // The list position is shifted down by one before the adapter is read, so list position 1
        // selects adapter item 0.
        data.putSerializable("article", adapter.getItem(position - 1));
        ActivityUtils.startActivity(getActivity(), ArticleDetailActivity.class, data);
    }
}
