/*
 * Groups the four content kinds of a template, each as an array: banners, cards, graphics and
 * WeChat entries. The arrays start null, which is not the same as an empty array, so readers must
 * check for both.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class TempletDesc implements Serializable {
    private MerchantArticleBannerModel[] merchantArticleBannerModel;
    private MerchantArticleCardModel[] merchantArticleCardModel;
    private MerchantArticleGraphicModel[] merchantArticleGraphicModel;
    private MerchantArticleWechatModel[] merchantArticleWechatModel;

    /**
     * Getters return the held array itself and setters keep the array that was passed in. Writing
     * into an element of a returned array changes this object's state, and later changes the
     * caller makes to a set array show up here too.
     */
    public MerchantArticleBannerModel[] getMerchantArticleBannerModel() {
        return merchantArticleBannerModel;
    }

    public void setMerchantArticleBannerModel(MerchantArticleBannerModel[] merchantArticleBannerModel) {
        this.merchantArticleBannerModel = merchantArticleBannerModel;
    }

    public MerchantArticleCardModel[] getMerchantArticleCardModel() {
        return merchantArticleCardModel;
    }

    public void setMerchantArticleCardModel(MerchantArticleCardModel[] merchantArticleCardModel) {
        this.merchantArticleCardModel = merchantArticleCardModel;
    }

    public MerchantArticleGraphicModel[] getMerchantArticleGraphicModel() {
        return merchantArticleGraphicModel;
    }

    public void setMerchantArticleGraphicModel(MerchantArticleGraphicModel[] merchantArticleGraphicModel) {
        this.merchantArticleGraphicModel = merchantArticleGraphicModel;
    }

    public MerchantArticleWechatModel[] getMerchantArticleWechatModel() {
        return merchantArticleWechatModel;
    }

    public void setMerchantArticleWechatModel(MerchantArticleWechatModel[] merchantArticleWechatModel) {
        this.merchantArticleWechatModel = merchantArticleWechatModel;
    }
}
