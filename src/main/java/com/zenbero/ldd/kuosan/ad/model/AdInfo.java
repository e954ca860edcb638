/*
 * Carries one advert entry: a template id, an advert type id, a head flag and four slots, one for
 * each content kind (banner, graphic, card, WeChat). Nothing in the class checks that the type id
 * matches the slot that is filled, or that only one slot is set. Every slot starts null, and the
 * primitives start at 0 or false.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class AdInfo implements Serializable {
    /**
     * Kept as a long, apart from the MerchantTempletId inside each sub-model; setting one does not
     * update the other.
     */
    private long MerchantTempletId;
    private int AdvertTypeId;
    private boolean isHead;
    /**
     * Each of these fields has the same simple name as its type, and the accessors below write the
     * type with its full package name.
     */
    private MerchantArticleBannerModel MerchantArticleBannerModel;
    private MerchantArticleGraphicModel MerchantArticleGraphicModel;
    private MerchantArticleCardModel MerchantArticleCardModel;
    private MerchantArticleWechatModel MerchantArticleWechatModel;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public int getAdvertTypeId() {
        return AdvertTypeId;
    }

    public void setAdvertTypeId(int advertTypeId) {
        AdvertTypeId = advertTypeId;
    }

    public com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel getMerchantArticleBannerModel() {
        return MerchantArticleBannerModel;
    }

    public void setMerchantArticleBannerModel(com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel merchantArticleBannerModel) {
        MerchantArticleBannerModel = merchantArticleBannerModel;
    }

    public com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel getMerchantArticleGraphicModel() {
        return MerchantArticleGraphicModel;
    }

    public void setMerchantArticleGraphicModel(com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel merchantArticleGraphicModel) {
        MerchantArticleGraphicModel = merchantArticleGraphicModel;
    }

    public com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel getMerchantArticleCardModel() {
        return MerchantArticleCardModel;
    }

    public void setMerchantArticleCardModel(com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel merchantArticleCardModel) {
        MerchantArticleCardModel = merchantArticleCardModel;
    }

    public com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel getMerchantArticleWechatModel() {
        return MerchantArticleWechatModel;
    }

    public void setMerchantArticleWechatModel(com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel merchantArticleWechatModel) {
        MerchantArticleWechatModel = merchantArticleWechatModel;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setIsHead(boolean isHead) {
        this.isHead = isHead;
    }
}
