/*
 * Lists the articles of the locally stored user's merchant and opens a tapped one in the detail
 * screen. The fragment is its own presenter callback: loadData builds a paged request from the
 * stored user, and onResult records the page count and passes the articles to setListData.
 * onMessage shows the server text in the empty view. initData requests data only when arguments
 * were set; otherwise loading waits for onPullRefresh.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.adapter.ArticleAdapter;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.req.GetMyArticleListReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleListRes;
import com.zenbero.ldd.kuosan.article.presenter.MyArticleListPresenter;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.model.User;
import com.quarevex.common.view.fragment.BaseListFragment;

/**
 * 我的文章
 */
public class MyArticleFragment extends BaseListFragment implements AdapterView.OnItemClickListener, ResponseCallback<ArticleListRes> {

    private ArticleAdapter       adapter;
    private MyArticleListPresenter presenter;
    private LocalUserStore         userPresenter;
    private Article[] articles;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_article;
    }

    @Override
    public void initViews(View root) {

    }

    @Override
    public void initData() {
        presenter = new MyArticleListPresenter(this);
        adapter = new ArticleAdapter(getActivity());
        // LocalUserStore supplies the user whose merchant id scopes the request.
        userPresenter = new LocalUserStore(getActivity());

        listView.setAdapter(adapter);

        // Without arguments nothing is requested here, and the list stays empty until a pull
        // refresh.
        if (getArguments() != null) {
            loadData();
        }
        setListeners();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        User user = userPresenter.getLocalUser();
        if (user != null) {
            GetMyArticleListReq getMyArticleReq = new GetMyArticleListReq();
            getMyArticleReq.setMerchantId(user.getMerchantId());
            getMyArticleReq.setPageSize(pageSize);
            getMyArticleReq.setCurrentPage(currentPage);
            getMyArticleReq.setIdentity(DeviceUtils.buildIdentity(getActivity()));
            this.presenter.getMyArticleList(getMyArticleReq);
        } else {
            // With no stored user no request is sent and the empty view shows a login prompt.
            emptyView.showError("请先登录");
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();

        // Sends a request only while no result has arrived yet; once articles is set, this method
        // adds nothing to the base refresh.
        if (articles == null) {
            loadData();//获取数据
        }
    }

    @Override
    public void onMessage(String msg) {
        emptyView.showError(msg);
    }

    @Override
    public void onResult(ArticleListRes articleListRes) {
        totalPages = articleListRes.getTotalPages();
        // articles is what onPullRefresh checks to decide whether to load.
        articles = articleListRes.getArticleList();
        setListData(articles, adapter);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,View view,int position,long id) {

        PreferenceStore.getInstance(getActivity()).setUploadState(PreferenceStore.UPLOAD_DEFAULT);

        Bundle bundle = new Bundle();
        // position - 1 maps the tapped row to the adapter, so row 1 is item 0.
        Article article = adapter.getItem(position - 1);
        // The detail screen gets the same editor flag, 1, and the same article key that the hot
        // list uses.
        bundle.putInt("editor",1);
        bundle.putSerializable("article",article);
        ActivityUtils.startActivity(getActivity(),ArticleDetailActivity.class,bundle);
    }
}
