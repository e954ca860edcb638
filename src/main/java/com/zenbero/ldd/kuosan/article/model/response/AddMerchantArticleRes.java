/*
 * Holds the fields returned after a merchant article is added or updated: advert link, article id,
 * title, subtitle and two picture addresses, each exposed through a plain getter and setter pair.
 */
package com.zenbero.ldd.kuosan.article.model.response;

import java.io.Serializable;

/**
 *  "AdvertUrl": "string",
 * "MerchantArticleId": 0,
 * "Title": "string",
 * "SubTitle": "string",
 * "TitlePicUrl": "string",
 * "TitlePicSourceUrl": "string"
 */
public class AddMerchantArticleRes implements Serializable {
    /**
     * Fields keep the capitalized spelling of the keys listed in the class comment, so their names
     * line up one to one with those keys.
     */
    private String AdvertUrl;// 广告链接
    private long MerchantArticleId;// 商户文章Id
    private String Title;// 标题
    private String SubTitle;// 副标题（摘要）
    private String TitlePicUrl;// 缩略图地址
    private String TitlePicSourceUrl;// 标题图片

    /**
     * The empty constructor leaves every String null and the id at 0 until the setters fill them
     * in.
     */
    public AddMerchantArticleRes() {

    }

    public String getAdvertUrl() {
        return AdvertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        AdvertUrl = advertUrl;
    }

    public long getMerchantArticleId() {
        return MerchantArticleId;
    }

    public void setMerchantArticleId(long merchantArticleId) {
        MerchantArticleId = merchantArticleId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getTitlePicUrl() {
        return TitlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        TitlePicUrl = titlePicUrl;
    }

    public String getTitlePicSourceUrl() {
        return TitlePicSourceUrl;
    }

    public void setTitlePicSourceUrl(String titlePicSourceUrl) {
        TitlePicSourceUrl = titlePicSourceUrl;
    }
}
