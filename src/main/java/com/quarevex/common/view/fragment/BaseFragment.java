/*
 * Base fragment that inflates getLayoutId() in onCreateView, hands the root to initViews, and runs
 * initData once the view exists. A viewCreated flag is set after initData and cleared in
 * onDestroyView. It lets lazyLoad run either at view creation, when the fragment is already
 * visible, or on a hidden-to-visible change in setUserVisibleHint, but never while no view exists.
 * The fragment also keeps one reusable progress dialog, dismissed with the view, and a two-button
 * alert helper. Both dialog methods do nothing when the activity is absent or finishing.
 */
package com.quarevex.common.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevex.common.view.component.LoadingDialog;

/**
 * 所有fragment继承于这个fragment
 * <p>
 * onCreateView加载getLayoutId()布局并调用initViews()，视图创建后调用initData()；
 * 每次在视图已创建时变为可见，调用一次lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    private boolean viewCreated;

    /**
     * Created on the first showProgressDialog call and reused afterwards. Its cancel listener does
     * nothing, so cancelling only closes the dialog.
     */
    private LoadingDialog progressDialog;

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     *
     * @param root 根布局
     */
    public void initViews(View root) {

    }

    /**
     * 初始化数据，在视图创建后执行
     */
    public void initData() {

    }

    /**
     * 懒加载：视图已创建且对用户可见时调用
     */
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reads the old hint before super updates it, so lazyLoad fires only on a false-to-true
        // change. A repeated true does not reload.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Dismisses the dialog before the view goes away. The dialog object is kept and reused if
        // the view is created again.
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * 显示进度对话框
     *
     * @param message 提示信息
     */
    public void showProgressDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(getActivity(), message, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
        // The message is set even on an existing dialog, so a second call while it is showing only
        // changes the text.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 提示对话框："去登录"按钮 → positive，"取消"按钮 → negative
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener positive,
                           DialogInterface.OnClickListener negative) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", negative);
        // The labels are fixed to Cancel and Go to login, so positive is always wired to the login
        // button whatever the title says.
        builder.setPositiveButton("去登录", positive);
        builder.show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
