// Stand-in for the Umeng social share SDK (not served): the share platforms, those LddApplication
// configures through PlatformConfig (Weixin: friends and moments; QQ: friends and QZone; Sina Weibo).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
