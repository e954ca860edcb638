/*
 * Shows one category's hot-article list with paging and opens an article's detail screen on tap.
 * newInstance puts an ArticleType in the arguments, and initData reads its category id, builds the
 * presenter and adapter, and requests the first page through loadData. Results come back on the
 * inner callback, which stores the total page count and hands the array to setListData from the
 * base list class. Start, finish and failure are forwarded to the fragment's own handlers of the
 * same names.
 */
package com.zenbero.ldd.kuosan.article.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.adapter.ArticleAdapter;
import com.zenbero.ldd.kuosan.article.adapter.ArticleTypeAdapter;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.article.model.ArticleType;
import com.zenbero.ldd.kuosan.article.model.req.GetHotArticleListReq;
import com.zenbero.ldd.kuosan.article.model.response.ArticleListRes;
import com.zenbero.ldd.kuosan.article.presenter.HotArticleListPresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.view.fragment.BaseListFragment;

/**
 * 热门文章
 */
public class HotArticleFragment extends BaseListFragment implements AdapterView.OnItemClickListener{

    private ArticleAdapter adapter;
    private HotArticleListPresenter presenter;//获取爆文列表
    private Article[] articles;

    private LinearLayout mainLayout;

    /**
     * Stays 0 when no arguments were given, and that 0 is then sent as the category.
     */
    private long articleCategoryId = 0;

    /**
     * The ArticleType is stored under the key "articleType", the same key initData reads back.
     */
    public static Fragment newInstance(ArticleType articleType) {
        Fragment fragment = new HotArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleType", articleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_article;
    }

    @Override
    public void initViews(View root) {
        mainLayout = (LinearLayout)root.findViewById(R.id.llMain);
    }

    @Override
    public void initData() {
        // The presenter and adapter are built before loadData, which needs the presenter, and the
        // adapter is set on the list before any result can arrive.
        presenter = new HotArticleListPresenter(new ArticleListCallback());
        adapter = new ArticleAdapter(getActivity());
        listView.setAdapter(adapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            ArticleType type = (ArticleType) bundle.getSerializable("articleType");
            articleCategoryId = type.getArticleCategoryId();
        }

        loadData();
        setListeners();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // Each request carries the category, the base class's currentPage and pageSize, and the
        // device identity.
        GetHotArticleListReq req = new GetHotArticleListReq();
        req.setArticleCategoryId(articleCategoryId);
        req.setCurrentPage(currentPage);
        req.setPageSize(pageSize);
        req.setIdentity(DeviceUtils.buildIdentity(getActivity()));
        this.presenter.getHotArticleList(req);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap opens a detail screen only when the list's adapter is not an ArticleTypeAdapter.
        if (!(parent.getAdapter() instanceof ArticleTypeAdapter)) {

            // UPLOAD_DEFAULT is recorded before the detail screen opens; the same value is set
            // from MyArticleFragment.
            PreferenceStore.getInstance(getActivity()).setUploadState(PreferenceStore.UPLOAD_DEFAULT);
            Bundle bundle = new Bundle();

            // The tap position is one past the adapter index, so row 1 opens item 0. The article
            // goes to the detail screen with editor set to 1.
            Article article = adapter.getItem(position - 1);
            bundle.putInt("editor",1);
            bundle.putSerializable("article",article);
            ActivityUtils.startActivity(getActivity(),ArticleDetailActivity.class,bundle);
        }
    }

    private class ArticleListCallback implements RequestCallback<ArticleListRes> {

        @Override
        public void onStart2() {
            // Qualified with HotArticleFragment.this because the callback declares a method of the
            // same name, which would otherwise call itself.
            HotArticleFragment.this.onStart2();
        }

        @Override
        public void onFinish() {
            HotArticleFragment.this.onFinish();
        }

        @Override
        public void onFailure(String errMsg) {
            HotArticleFragment.this.onFailure(errMsg);
        }

        @Override
        public void onResult(ArticleListRes res) {
            // totalPages is the base class's field and is set before setListData, which receives
            // the new page together with the adapter.
            totalPages = res.getTotalPages();
            articles = res.getArticleList();
            setListData(articles,adapter);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }
}
