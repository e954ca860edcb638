/*
 * Shows the merchant's invitation reward totals above a paged, pull-to-refresh list of invite
 * records. initData pairs two EmptyViews with their areas, then loadRecords builds a request from
 * the stored user and hands it to InviteMerchantListPresenter, which reports back through this
 * activity's RequestCallback methods. Each entry point (first load, refresh, tryAgain, pull down,
 * pull up) sets loadMode before loading. loadMode then decides which EmptyViews show loading or
 * are hidden, and whether result rows replace or extend the adapter. currentPage and totalPages
 * together decide whether pull-up stays enabled.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.adapter.InviteRecordAdapter;
import com.zenbero.ldd.kuosan.my.presenter.InviteMerchantListPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteMerchantListReq;
import com.zenbero.ldd.kuosan.my.rpc.response.InviteMerchantListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.EmptyView;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;

/**
 * 邀请记录
 */
public class InviteRecordActivity extends ToolBarActivity implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2, RequestCallback<InviteMerchantListResponse> {
    private TextView totalRewardText;//总奖励
    private TextView withdrawalAmountText;//可提现金额
    private TextView accumulationText;//累计提现金额
    private Button withDrawButton;//提现
    private PullToRefreshListView invitationList;//邀请记录的列表
    private InviteRecordAdapter recordAdapter;
    private EmptyView emptyView;//空view
    private EmptyView emptyView2;
    private LocalUserStore userSession;
    private InviteMerchantListPresenter merchantListPresenter;
    /**
     * Pages are numbered from 1. Pull-down and tryAgain reset this to 1, pull-up advances it, and
     * a failed pull-up moves it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private int loadMode = 0;//0默认加载 1上拉加载 2下拉刷新 3重试
    private LinearLayout mainLayout;

    /**
     * Holds 0 until the first result arrives, so a pull-up before then never advances currentPage.
     */
    private int totalPages = 0;//总页数
    /**
     * Kept as text so it can go into the withdraw screen's bundle. It stays null until a result
     * has arrived.
     */
    private String availableBalance;//可提现金额

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    public void findView() {
        totalRewardText = (TextView) findViewById(R.id.tvTotalReward);
        withdrawalAmountText = (TextView) findViewById(R.id.tvWithdrawalAmount);
        accumulationText = (TextView) findViewById(R.id.tvAccumulation);
        withDrawButton = (Button) findViewById(R.id.btnWithDraw);
        invitationList = (PullToRefreshListView) findViewById(R.id.lvInvitation);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView2 = (EmptyView) findViewById(R.id.emptyView2);
        mainLayout = (LinearLayout) findViewById(R.id.llmain);
    }

    @Override
    public void initData() {
        setTitle("邀请记录");
        // emptyView covers only the list, while emptyView2 covers the whole main layout, summary
        // included.
        emptyView.setContentView(invitationList);
        emptyView2.setContentView(mainLayout);
        // The strings name the public methods below. emptyView2 leads to refresh, a full-screen
        // reload with loadMode 0, and emptyView leads to tryAgain, a list-only reload with
        // loadMode 3.
        emptyView2.setClickHandler(this, "refresh");
        emptyView.setClickHandler(this, "tryAgain");
        recordAdapter = new InviteRecordAdapter(this);
        invitationList.setAdapter(recordAdapter);
        userSession = new LocalUserStore(this);
        merchantListPresenter = new InviteMerchantListPresenter(this);
        // The first request runs with loadMode 0 and page 1, before the click and refresh
        // listeners are bound.
        loadRecords();
        bindListeners();
    }

    /**
     * 加载邀请记录
     */
    public void loadRecords() {
        // Without a stored user no request is sent and no callback runs, so both views just show
        // the login message.
        if (userSession.hasLocalUser()) {
            InviteMerchantListReq req = new InviteMerchantListReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setCurrentPage(currentPage);
            req.setPageSize(pageSize);
            req.setIdentity(DeviceUtils.buildIdentity(this));
            merchantListPresenter.loadInviteMerchantList(req);
        } else {
            emptyView.showError("请先登录");
            emptyView2.showError("请先登录");
        }
    }

    /**
     * 绑定监听
     */
    public void bindListeners() {
        withDrawButton.setOnClickListener(this);
        invitationList.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWithDraw:
                Bundle bundle = new Bundle();
                // If no result has arrived yet, availableBalance is still null when it is passed
                // on.
                bundle.putString("AvailableBalance", availableBalance);
                ActivityUtils.startActivity(this, WithdrawActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onStart2() {
        // Only modes 0 and 3 show a loading view. Pull modes 1 and 2 rely on the list's own header
        // and footer indicator.
        if (loadMode == 0) {
            emptyView.showLoading();
            emptyView2.showLoading();
        } else if (loadMode == 3) {
            emptyView.showLoading();
        }
    }

    @Override
    public void onFinish() {
        if (loadMode == 0) {
            emptyView.hide();
            emptyView2.hide();
        } else if (loadMode == 3) {
            emptyView.hide();
        } else {
            // For pull modes 1 and 2 this ends the list's refresh animation, which otherwise would
            // keep spinning.
            invitationList.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String message) {
        // The error is shown on the list's EmptyView whatever loadMode is.
        emptyView.showError(message);
        // A failed pull-up gives back the page it moved to, so that page is asked for again.
        if (loadMode == 1 && currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onResult(InviteMerchantListResponse response) {
        if (loadMode == 0) {
            emptyView.hide();
            emptyView2.hide();
        } else if (loadMode == 2) {
            emptyView.hide();
        }
        userSession.getLocalUser();
        availableBalance = String.valueOf(response.getAvailableBalance());
        totalRewardText.setText("￥" + response.getAllPrizeMoney());
        withdrawalAmountText.setText("￥" + response.getAvailableBalance());
        accumulationText.setText("￥" + response.getAllWithdrawMoney());
        totalPages = response.getTotalPages();
        // With totalPages 3, page 3 allows only pull-down and page 2 allows both directions. With
        // totalPages 0 and page 1 the mode is BOTH.
        if (currentPage == totalPages) {
            invitationList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            invitationList.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // An empty page leaves the adapter untouched, so rows from an earlier load stay visible.
        if (ListUtils.isEmpty(response.getItems())) {
            emptyView.hide();
        } else {
            // A pull-up appends the next page. Every other mode clears the rows first, so the list
            // shows only the page just loaded.
            if (loadMode == 1) {

                recordAdapter.addAll(response.getItems());
            } else {
                recordAdapter.clear();
                recordAdapter.addAll(response.getItems());
            }
        }
    }

    public void refresh() {
        // currentPage is left at its current value, so this reloads that page full-screen.
        loadMode = 0;
        loadRecords();
    }

    public void tryAgain() {
        loadMode = 3;
        // The retry replaces the rows, so it starts again from page 1.
        currentPage = 1;
        loadRecords();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always reloads page 1, and onResult then replaces the rows.
        loadMode = 2;
        currentPage = 1;
        loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMode = 1;
        // For example, page 2 of 3 requests page 3. On the last page the same page number is sent
        // again.
        if (currentPage < totalPages) {
            currentPage++;
        }
        loadRecords();
    }
}
