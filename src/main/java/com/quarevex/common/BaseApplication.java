/*
 * Application base class whose onCreate stores the application context and then sets up screen
 * metrics, the HTTP client and the global ImageLoader.
 */
package com.quarevex.common;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarevex.common.net.HttpClientManager;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.ImageUtils;

/**
 * 应用基类：初始化网络请求队列、图片加载器及屏幕参数
 */
public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext returns this context for the rest of the process; before
        // onCreate it returns null.
        appContext = getApplicationContext();
        AppInitializer.init(getResources().getDisplayMetrics());
        HttpClientManager.init(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageUtils.getDisplayOptions())
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
