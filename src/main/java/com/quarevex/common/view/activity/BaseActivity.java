/*
 * Base for the app's screens that fixes the setup order. onCreate registers the activity with
 * AppManager and loads the PreferenceStore, then sets the content view and calls init, findView
 * and initData in that sequence, logging how long findView and initData take. A subclass supplies
 * its layout either as a View from getLayoutView or as a resource id from getLayoutId. It can also
 * show and dismiss a shared loading dialog or ask the user to log in again. Resume and pause are
 * reported to MobclickAgent, and onDestroy removes the activity from AppManager.
 */
package com.quarevex.common.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quarevex.common.interf.ViewInitializer;
import com.quarevex.common.net.HttpClientManager;
import com.quarevex.common.util.AppManager;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.PreferenceStore;
import com.quarevex.common.view.component.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有activity继承于这个activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewInitializer {

    protected Context context;

    protected Toolbar toolbar;

    public PreferenceStore preferenceStore;

    private LoadingDialog progressDialog;

	/**
	 * 初始化配置
	 */
	protected void onBeforeSetContentLayout() {

	}

    /**
     * 初始化基础方法调用，在设置内容布局之后、findView()之前执行，你可以在此方法中初始化组件
     *
     * @param savedInstanceState 保存的实例数据
     */
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * 获取布局ID
     *
     * @return 布局文件资源ID
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 获取布局View对象
     * @return 要显示的内容布局对象
     */
    protected View getLayoutView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        preferenceStore = PreferenceStore.getInstance(BaseActivity.this);
        // context is assigned before initActivity so that init, findView and initData can already
        // use it.
        context = this;
        initActivity(savedInstanceState);
    }

    private void initActivity(Bundle savedInstanceState) {

        View layoutView = getLayoutView();
        // getLayoutView takes precedence, and getLayoutId is used only when it returns null; the
        // default id of 0 is not a valid layout resource, so a subclass must override one of the
        // two.
        if (layoutView == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(layoutView);
        }

        // The findView figure includes the time spent in init, because startTime is read before
        // init runs.
        long startTime = System.currentTimeMillis();
        init(savedInstanceState);
        try {
            findView();
            long endTime = System.currentTimeMillis();
            LogUtils.warn(String.format("%s-findView：%s毫秒", getLocalClassName(), (endTime - startTime)));

            startTime = System.currentTimeMillis();
            initData();
            endTime = System.currentTimeMillis();
            LogUtils.warn(String.format("%s-initData耗时：%s毫秒", getLocalClassName(), (endTime - startTime)));
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);

    }

    public Context getContext(){
        return context;
    }
    /**
     * 显示长时间进度条对话框
     *
     * @param message 提示信息
     */
    public void showProgressDialog(final String message) {
        // The dialog is created once with the first message and then reused, with later calls only
        // changing its text; it is not shown while the activity is finishing.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(context,message, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }


    /**
     * 关闭模态对话框
     */
    public void dismissDialog() {
        if (null!=progressDialog){
            // Dismissing also calls HttpClientManager.stop, which halts the process-wide queue for
            // all screens; RpcService starts it again on its next call.
            if (progressDialog.isShowing()&&!isFinishing()){
                HttpClientManager.stop();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 登录超时对话框
     * @param title 标题
     * @param message 提示信息
     * @param loginListener "去登录"按钮的点击监听
     * @param cancelListener "取消"按钮的点击监听
     */
    public void showLoginExpireDialog(String title, String message,DialogInterface.OnClickListener loginListener,DialogInterface.OnClickListener cancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", cancelListener);
        builder.setPositiveButton("去登录", loginListener);
        builder.show();
    }
}
