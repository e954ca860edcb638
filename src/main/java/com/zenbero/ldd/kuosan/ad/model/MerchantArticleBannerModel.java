/*
 * Describes one banner entry: the template id it belongs to, a picture and the URL the banner
 * points to. The picture is held by reference, so later changes to that Pic object show through
 * getBannerPic.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class MerchantArticleBannerModel implements Serializable {
    private long MerchantTempletId;
    private Pic BannerPic;
    private String BannerUrl;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public Pic getBannerPic() {
        return BannerPic;
    }

    public void setBannerPic(Pic bannerPic) {
        BannerPic = bannerPic;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }
}
