/*
 * Main screen that shows three pages in a ViewPager tied to a tab strip and opens on the middle
 * page. Each page change sets the title, toolbar visibility and selected tab icon through
 * PageChangeListener. On setup it also sends an update check to the app's server. If an update is
 * needed, UpdateCheckCallback runs Umeng's update agent with the server's download URL. A forced
 * update lets the user only download and install, or leave; the listeners share updateResponse and
 * progressDialog across the dialog, download and retry steps. Back must be pressed twice within
 * two seconds to exit the app.
 */
package com.zenbero.ldd.kuosan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.article.fragment.EditFragment;
import com.zenbero.ldd.kuosan.article.fragment.StatisticFragment;
import com.zenbero.ldd.kuosan.my.fragment.MeFragment;
import com.zenbero.ldd.kuosan.user.model.req.CheckUpdateReq;
import com.zenbero.ldd.kuosan.user.model.res.CheckUpdateRes;
import com.zenbero.ldd.kuosan.user.presenter.CheckUpdatePresenter;
import com.quarevex.common.mvp2.RequestCallback;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.AppManager;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.BaseActivity;
import com.quarevex.common.view.component.PagerSlidingTabStrip;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    private ViewPager viewPager;

    /**
     * Its length sets the adapter's page count, so it must stay the same length and order as
     * fragments, tabIcons and unselectedIcons.
     */
    private String[] tabTitles;

    /**
     * Indexed by page position in getItem, in the same order as tabTitles.
     */
    private List<Fragment> fragments;

    private TabPagerAdapter pagerAdapter;

    public PagerSlidingTabStrip tabStrip;

    private TextView titleView;

    private Toolbar toolbar;

    //当前页索引
    private int currentIndex;

    private CheckUpdatePresenter updatePresenter;

    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint, since the current time minus 0 is far above 2000.
     */
    private long lastBackPressTime;

    /**
     * Created in OnDownloadStart, then updated by OnDownloadUpdate and cancelled by OnDownloadEnd
     * of the same listener.
     */
    private ProgressDialog progressDialog;

    /**
     * Selected-state icons indexed by page position and passed to selectTab; the adapter holds the
     * unselected icons in the same order.
     */
    private int[] tabIcons = {R.drawable.iconfont_tongji_select, R.drawable.iconfont_bianji_select,
            R.drawable.iconfont_huiyuanzhuanqu_select};

    /**
     * 更新检测结果
     */
    UpdateResponse updateResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void findView() {
        // initData and the page listener use all four views, so these lookups must happen before
        // initData.
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        titleView = (TextView) findViewById(R.id.tvTitle);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.app_name);
        // Results of the check arrive in UpdateCheckCallback, which drives the whole Umeng update
        // flow.
        updatePresenter = new CheckUpdatePresenter(new UpdateCheckCallback());
        tabTitles = new String[]{"统计", "编辑", "我的"};
        // The adapter reads tabTitles and fragments only when the pager queries it, and the pager
        // is given the adapter only below, after both arrays are filled.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<Fragment>();
        fragments.add(new StatisticFragment());
        fragments.add(new EditFragment());
        fragments.add(new MeFragment());

        // A limit of 2 keeps all three pages alive: from the middle page both neighbours are one
        // page away, and from either end the far page is two away.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(pagerAdapter);
        // 20 dp converted to pixels for the current display density, e.g. 40 px at density 2.0,
        // truncated by the int cast.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);

        tabStrip.setIndicatorHeight(0);
        // Opens on index 1, the middle page. The selected icon is set by hand because the page
        // listener is attached only at the end of initData and so does not see this first
        // selection.
        currentIndex = 1;
        viewPager.setCurrentItem(currentIndex, true);
        tabStrip.selectTab(currentIndex, tabIcons[currentIndex]);
        tabStrip.setPadding(10, 0, 0, 0);

        // Hidden to match page 1, the same state onPageSelected sets for that page.
        toolbar.setVisibility(View.GONE);

        // Sends the network request; its callback may later show update dialogs over this screen.
        checkForUpdate();

        addPageListener();
    }

    /**
     * The listener is set on the tab strip, not directly on the pager, and only after the first
     * page has been selected.
     */
    public void addPageListener() {
        //设置页卡切换监听器
        tabStrip.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Builds the request from fixed source and type ids (both 2), the installed version name and a
     * device identity; the presenter hands the answer to UpdateCheckCallback.
     */
    public void checkForUpdate() {
        CheckUpdateReq checkUpdateReq = new CheckUpdateReq();
        checkUpdateReq.setAppSourceId(2);
        checkUpdateReq.setAppTypeId(2);
        checkUpdateReq.setAppVersion(DeviceUtils.getVersionName(context));
        checkUpdateReq.setIdentity(DeviceUtils.buildIdentity(context));
        updatePresenter.checkUpdate(checkUpdateReq);
    }

    /**
     * Only moves the pager; it does not set the title, toolbar or tab icon itself.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the fragments built in initData by position and gives the tab strip its unselected
     * icons. The page count comes from tabTitles, so every per-page array must have three entries
     * or lookups go out of range.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        private final int[] unselectedIcons = {R.drawable.iconfont_tongji_nomal, R.drawable.iconfont_bianji_nomal,
                R.drawable.iconfont_huiyuanzhuanqu_nomal};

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
            // Returns the instance made in initData rather than a new one; FragmentPagerAdapter
            // calls getItem only when it has no fragment yet for that position.
            return fragments.get(position);
        }

        @Override
        public int getPageIconResId(int index) {
            return unselectedIcons[index];
        }
    }

    /**
     * 页卡切换监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Expects positions 0 to 2, matching tabIcons. Only page 0, the statistics page, shows the
         * toolbar; the other two hide it.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                titleView.setText("统计");
                toolbar.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                titleView.setText("微丢丢");
                toolbar.setVisibility(View.GONE);
            } else if (position == 2) {
                titleView.setText("个人中心");
                toolbar.setVisibility(View.GONE);
            }

            // Marks the newly selected tab with its selected-state icon.
            tabStrip.selectTab(position, tabIcons[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Receives the update-check answer from the presenter; only onResult acts, and getContext
     * gives the presenter this activity.
     */
    private class UpdateCheckCallback implements RequestCallback<CheckUpdateRes> {

        @Override
        public void onStart2() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onResult(final CheckUpdateRes res) {
            // Nothing happens unless the server reports that an update is needed. Forced and
            // optional updates both go through Umeng's agent, but with different listeners.
            if (res.isNeedUpdate()) {
                //非WiFi环境下也检测更新
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                // Forced path: at the update dialog the user can only start the download, and any
                // other choice closes this activity.
                if (res.isForced()) {
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            switch (updateStatus) {
                                case 0: // has update
                                    // Replaces Umeng's download path with the URL from this app's
                                    // server. It keeps the response so the dialog handler and the
                                    // retry button can start the download from it.
                                    updateInfo.path = res.getAppUrl();
                                    updateResponse = updateInfo;
                                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                    break;
                            }
                        }
                    });
                    UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                        @Override
                        public void onClick(int status) {
                            switch (status) {
                                // Status 5 downloads the stored response; any other button status
                                // finishes this activity.
                                case 5:
                                    //进行下载
                                    UmengUpdateAgent.startDownload(context, updateResponse);
                                    break;
                                default:
                                    //不升级，退出app
                                    HomeActivity.this.finish();
                                    break;
                            }
                        }
                    });
                    // Download progress shows in a horizontal dialog with a range of 0 to 100 that
                    // the user cannot cancel, fed by OnDownloadUpdate.
                    UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                        @Override
                        public void OnDownloadStart() {
                            LogUtils.info("OnDownloadStart");
                            // A new dialog is made on each download start, so a retry replaces the
                            // earlier reference.
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setMax(100);
                            progressDialog.setTitle("任务完成百分比");
                            progressDialog.setMessage("下载完成的百分比");
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setIndeterminate(false);
                            progressDialog.show();
                        }

                        @Override
                        public void OnDownloadUpdate(int process) {
                            // Depends on OnDownloadStart having created progressDialog first.
                            progressDialog.setProgress(process);
                            LogUtils.info("OnDownloadUpdate" + process);
                        }

                        @Override
                        public void OnDownloadEnd(int result, final String file) {
                            LogUtils.info("OnDownloadEnd" + result);
                            // The progress dialog closes before the result is handled. Result 1
                            // leads to the install prompt and result 0 to a retry prompt; other
                            // values show nothing more.
                            progressDialog.cancel();
                            switch (result) {
                                case 1:
                                    AlertDialog.Builder installAlertDialogBuilder = new AlertDialog.Builder(context);
                                    installAlertDialogBuilder.setMessage("下载完成,请安装");
                                    installAlertDialogBuilder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Hands the downloaded file to the installer, then
                                            // finishes this activity.
                                            UmengUpdateAgent.startInstall(context, new File(file));
                                            HomeActivity.this.finish();
                                        }
                                    });
                                    installAlertDialogBuilder.setCancelable(false);
                                    installAlertDialogBuilder.show();
                                    break;
                                case 0:
                                    AlertDialog.Builder downloadFailureAlertDialogBuilder = new AlertDialog.Builder(context);
                                    downloadFailureAlertDialogBuilder.setMessage("下载失败,是否重新下载");
                                    downloadFailureAlertDialogBuilder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retries with the same stored response from the
                                            // forced-update listener.
                                            UmengUpdateAgent.startDownload(context, updateResponse);
                                        }
                                    });
                                    downloadFailureAlertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            HomeActivity.this.finish();
                                        }
                                    });
                                    downloadFailureAlertDialogBuilder.setCancelable(false);
                                    downloadFailureAlertDialogBuilder.show();
                                    break;
                            }
                        }
                    });
                    // The check starts only after all three listeners are set, so its result
                    // reaches them.
                    UmengUpdateAgent.update(HomeActivity.this);
                } else {
                    // Optional path: only the download URL is replaced before Umeng's dialog is
                    // shown, and the response is not stored in updateResponse.
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            switch (updateStatus) {
                                case 0: // has update
                                    //修改url地址
                                    updateInfo.path = res.getAppUrl();
                                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                    break;
                            }
                        }
                    });
                    UmengUpdateAgent.update(HomeActivity.this);
                }
            }
        }

        /**
         * A failed check is dropped, and the app goes on running its current version.
         */
        @Override
        public void onFailure(String errMsg) {

        }

        @Override
        public Context getContext() {
            return HomeActivity.this;
        }
    }

    /**
     * Back is consumed here. A press more than 2000 ms after the last hint shows the hint again
     * and restarts the window, and a press within 2000 ms exits the app through AppManager. E.g.
     * presses at t=10000 and t=11500 exit, while a second press at t=13000 only shows the hint
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(HomeActivity.this.context, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    AppManager.getInstance().exitApp();
                }
                return true;
            }
        }
        // All other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
