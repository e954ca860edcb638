/*
 * Lazily created singleton that maps share panel titles to Umeng SHARE_MEDIA values. The map is
 * built once, on the first init() or getShareMedia() call, and read afterwards.
 */
package com.zenbero.ldd.kuosan.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分享：分享面板的标题与分享平台的对应
 */
public class UmengManager {

    private static UmengManager instance;

    /**
     * The map stays null until init() runs; getShareMedia() calls init() first, so it never reads
     * a null map.
     */
    private Map<String, SHARE_MEDIA> platforms;

    private UmengManager() {
    }

    public static synchronized UmengManager getInstance() {
        if (instance == null) {
            instance = new UmengManager();
        }
        return instance;
    }

    /**
     * 建立分享平台表，只做一次
     */
    public synchronized void init() {
        // A repeat call returns at once, keeping the first map.
        if (platforms != null) {
            return;
        }
        platforms = new HashMap<String, SHARE_MEDIA>();
        // Keys are taken by index from titles, so reordering that array would pair labels with the
        // wrong platforms; index 5 is left out.
        platforms.put(ShareDialogUtils.titles[0], SHARE_MEDIA.WEIXIN);
        platforms.put(ShareDialogUtils.titles[1], SHARE_MEDIA.WEIXIN_CIRCLE);
        platforms.put(ShareDialogUtils.titles[2], SHARE_MEDIA.QQ);
        platforms.put(ShareDialogUtils.titles[3], SHARE_MEDIA.QZONE);
        platforms.put(ShareDialogUtils.titles[4], SHARE_MEDIA.SINA);
    }

    /**
     * 面板标题对应的分享平台，"复制链接"等非平台项返回null
     */
    public SHARE_MEDIA getShareMedia(String title) {
        init();
        return platforms.get(title);
    }
}
