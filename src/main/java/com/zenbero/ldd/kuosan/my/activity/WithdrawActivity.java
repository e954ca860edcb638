/*
 * Lets a logged-in user request a withdrawal to an Alipay account and browse past withdrawals in a
 * paged pull-to-refresh list. initData prefills the amount from the caller's "AvailableBalance"
 * extra and the account from PreferenceStore, then loads page 1. submitWithdraw sends its request
 * through WithdrawPresenter, whose callbacks land on this activity; success reloads the list from
 * page 1 and saves the account. Paging state (refreshMode, currentPage, totalPages) is set by the
 * pull handlers before each request and read by WithdrawListCallback to choose the loading display
 * and whether to append or replace rows.
 */
package com.zenbero.ldd.kuosan.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.my.adapter.WithdrawAdapter;
import com.zenbero.ldd.kuosan.my.presenter.WithdrawListPresenter;
import com.zenbero.ldd.kuosan.my.presenter.WithdrawPresenter;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawListReq;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawReq;
import com.zenbero.ldd.kuosan.my.rpc.response.WithdrawListRes;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.ListUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.EmptyView;

public class WithdrawActivity extends ToolBarActivity implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2, ResponseCallback<NomalResponse> {
    private EditText alipayAccountEdit;
    private EditText payeeNameEdit;
    private EditText withdrawAmountEdit;

    private Button withdrawButton;

    private PullToRefreshListView listView;

    private LocalUserStore userSession;

    private WithdrawPresenter withdrawPresenter;

    private WithdrawListPresenter withdrawListPresenter;

    private EmptyView emptyView;

    private WithdrawAdapter adapter;
    // 0: first load, 1: load more, 2: pull-down refresh
    private int refreshMode = 0;
    /**
     * 1-based page to request next; pull-down resets it to 1, and pull-up advances it only while
     * it is below totalPages.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Page count from the last list response; 0 until the first one arrives.
     */
    private long totalPages = 0;

    /**
     * Holds the stored account at start, then the trimmed account of the latest submission, which
     * onResult writes back to PreferenceStore.
     */
    private String alipayAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void findView() {
        alipayAccountEdit = (EditText) findViewById(R.id.etZhifubaoAccount);
        payeeNameEdit = (EditText) findViewById(R.id.etZhifubaoName);
        withdrawAmountEdit = (EditText) findViewById(R.id.etWithdraw);

        withdrawButton = (Button) findViewById(R.id.btnWithDraw);
        listView = (PullToRefreshListView) findViewById(R.id.lvWithdraw);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    @Override
    public void initData() {
        setTitle("申请提现");

        emptyView.setContentView(listView);
        // The string matches the public tryAgain method below, so renaming one means renaming the
        // other.
        emptyView.setClickHandler(this, "tryAgain");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String withdrawAmount = bundle.getString("AvailableBalance");
            // A balance of exactly "0" leaves the field empty instead of prefilling it.
            if (!TextUtils.equals("0", withdrawAmount)) {
                withdrawAmountEdit.setText(withdrawAmount);
            }
        }

        userSession = new LocalUserStore(this);
        withdrawPresenter = new WithdrawPresenter(this);

        adapter = new WithdrawAdapter(this);
        listView.setAdapter(adapter);

        withdrawListPresenter = new WithdrawListPresenter(new WithdrawListCallback());

        alipayAccount = PreferenceStore.getInstance(context).getNumber();
        alipayAccountEdit.setText(alipayAccount);

        withdrawAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is wiped, so the amount can't start with zero: typing "0" clears it,
                // and deleting the "1" from "10" clears the leftover "0". An amount under one is
                // typed as ".5", which parseDouble reads as 0.5. Setting "" calls this watcher
                // again with length 0, so it does not loop.
                if (s.length() == 1 && TextUtils.equals(s, "0")) {
                    withdrawAmountEdit.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindListeners();

        loadWithdrawList();
    }

    public void submitWithdraw() {
        // Without a local user it opens login and skips all field checks.
        if (!userSession.hasLocalUser()) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        } else if (TextUtils.isEmpty(alipayAccountEdit.getText())) {
            ToastUtils.showToast(this, "请输入支付宝账号");
        } else if (TextUtils.isEmpty(payeeNameEdit.getText())) {
            ToastUtils.showToast(this, "请输入收款人姓名");
        } else if (TextUtils.isEmpty(withdrawAmountEdit.getText())) {
            ToastUtils.showToast(this, "请输入提现金额");
        } else {
            alipayAccount = EditTextUtils.getTrimmedText(alipayAccountEdit);

            WithdrawReq req = new WithdrawReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setBankAccountNo(alipayAccount);
            // Bank code and bank name are both fixed to the Alipay name for every request.
            req.setBankCode("支付宝");
            req.setBankName("支付宝");
            req.setActualName(payeeNameEdit.getText().toString());
            // Only emptiness is checked before this, so text that is not a number, such as ".", is
            // refused here.
            try {
                req.setMoney(Double.parseDouble(withdrawAmountEdit.getText().toString()));
            } catch (NumberFormatException e) {
                ToastUtils.showToast(this, "请输入正确的提现金额");
                return;
            }
            req.setIdentity(DeviceUtils.buildIdentity(this));

            withdrawPresenter.withdraw(req);
        }
    }

    public void bindListeners() {
        withdrawButton.setOnClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithDraw:
                submitWithdraw();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Withdrawal failures only show a toast; the list and the form stay as they are.
     */
    @Override
    public void onFailure(String message) {
        ToastUtils.showToast(context, message);
    }

    @Override
    public void onResult(NomalResponse response) {
        ToastUtils.showToast(context, "申请提现成功");

        // Reloads from page 1 after a successful withdrawal, replacing the rows, as a pull-down
        // does; the account is saved only on success.
        onPullDownToRefresh(listView);

        PreferenceStore.getInstance(context).setNumber(alipayAccount);
    }

    public void loadWithdrawList() {
        // currentPage and pageSize are read at call time, so callers set the page first; with no
        // local user the empty view shows a login prompt instead of sending a request.
        if (userSession.hasLocalUser()) {
            WithdrawListReq req = new WithdrawListReq();
            req.setMerchantId(userSession.getLocalUser().getMerchantId());
            req.setCurrentPage(currentPage);
            req.setPageSize(pageSize);
            req.setIdentity(DeviceUtils.buildIdentity(this));
            withdrawListPresenter.loadWithdrawList(req);
        } else {
            emptyView.showError("请先登录");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Mode 2 makes the callback replace the adapter rows with page 1.
        refreshMode = 2;
        currentPage = 1;
        loadWithdrawList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // On the last page currentPage stays put, but onResult switches the list to
        // pull-from-start there, so pull-up is no longer offered. For example, with totalPages 3
        // the pages go 1, 2, 3, and then only pull-down remains.
        refreshMode = 1;
        if (currentPage < totalPages) {
            currentPage++;
        }
        loadWithdrawList();
    }

    public void tryAgain() {
        // Retries with the page and refreshMode left by the last load.
        loadWithdrawList();
    }

    private class WithdrawListCallback implements ResponseCallback<WithdrawListRes> {
        @Override
        public void onMessage(String message) {
            emptyView.showError(message);
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onStart2() {
            // Only the first load shows the full-screen loading state; pulls use the list's own
            // refresh indicator.
            if (refreshMode == 0) {
                emptyView.showLoading();
            }
        }

        @Override
        public void onFinish() {
            // Pull loads end the list's refresh animation here; the first load has no such
            // animation and sets the empty view instead.
            if (refreshMode == 0) {
                emptyView.showEmpty();
            } else {
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            emptyView.showError(message);
        }

        @Override
        public void onResult(WithdrawListRes res) {
            emptyView.hide();

            totalPages = res.getTotalPages();
            // Compares the page just loaded with the new total: equal means the last page, so only
            // pull-down is allowed; otherwise both directions are. A total of 0 with page 1 counts
            // as not the last page.
            if (currentPage == totalPages) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // An empty page shows the empty view but leaves earlier rows in the adapter.
            if (ListUtils.isEmpty(res.getItems())) {
                emptyView.showEmpty();
            } else {
                // Pull-up appends the new page; the first load and pull-down clear and refill, so
                // page 1 replaces everything.
                if (refreshMode == 1) {
                    adapter.addAll(res.getItems());
                } else {
                    adapter.clear();
                    adapter.addAll(res.getItems());
                }
            }
        }
    }
}
