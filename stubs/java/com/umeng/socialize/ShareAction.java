// Stand-in for the Umeng social share SDK (not served): builds a share (platform, title, text, target
// URL, image), records it instead of opening the platform's app, and reports the outcome to its
// UMShareListener: onResult when the platform was configured through PlatformConfig, onError when
// there is no platform or it has no keys. Tests read the shares made through ShareAction.shared().
package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> SHARED = new ArrayList<>();

    private final Activity activity;

    private SHARE_MEDIA platform;

    private UMShareListener callback;

    private String title;

    private String text;

    private String targetUrl;

    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        if (Log.LOG) {
            android.util.Log.d("umengsocial", "share to " + platform + ": " + title + " | " + text + " | "
                    + targetUrl + " | " + (media == null ? null : media.toUrl()));
        }
        boolean ok = platform != null && PlatformConfig.isConfigured(platform);
        if (ok) {
            synchronized (SHARED) {
                SHARED.add(this);
            }
        }
        if (Config.IsToastTip) {
            Toast.makeText(activity, ok ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Called before share() returns; the SDK reports only after the platform's app hands back,
        // through onActivityResult.
        if (callback != null) {
            if (ok) {
                callback.onResult(platform);
            } else {
                callback.onError(platform, new IllegalStateException("no keys for platform " + platform));
            }
        }
    }

    /** The shares made so far, oldest first. */
    public static List<ShareAction> shared() {
        synchronized (SHARED) {
            return Collections.unmodifiableList(new ArrayList<>(SHARED));
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }
}
