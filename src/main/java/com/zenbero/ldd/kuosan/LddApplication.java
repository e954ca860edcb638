/*
 * Application class that sets share-platform keys for Weixin, Sina Weibo and QQ in its
 * constructor. It exposes the running instance as a static singleton set in onCreate, and it loads
 * the city list from the area.json asset on first request and caches it.
 */
package com.zenbero.ldd.kuosan;

import android.text.TextUtils;

import com.zenbero.ldd.kuosan.model.City;
import com.quarevex.common.BaseApplication;
import com.quarevex.common.json.JsonUtils;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.ListUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

/**
 * Application入口
 */
public class LddApplication  extends BaseApplication {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static LddApplication instance;

    private City[] cities;

    /**
     * Platform keys are set when the application object is constructed, which happens before
     * onCreate.
     */
    public LddApplication(){
        /**
         * 设置微信公众号的appid和appkey
         */
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        /**
         * 设置新浪微博平台的appkey和secret
         */
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        /**
         * 设置QQ平台的appid和appkey
         */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobclickAgent.setDebugMode(true);
    }

    /**
     * Parses the asset on the first call and caches the array. If the read text is empty, it logs
     * an error and returns null, and the next call tries again because the cache is still empty.
     * It also logs how long the read took in ms.
     */
    public City[] getCities(){
        if(ListUtils.isEmpty(cities)){
            long startAt = System.currentTimeMillis();
            String json = FileUtils.readAssetText(LddApplication.this, "area.json");
            LogUtils.info(""+(System.currentTimeMillis()-startAt));
            if(!TextUtils.isEmpty(json)){
                cities = JsonUtils.parseObject(json, City[].class);
            }
            else{
                LogUtils.error("解析城市数据异常");
            }
        }

        return cities;
    }

    public static LddApplication getInstance(){
        return instance;
    }
}
