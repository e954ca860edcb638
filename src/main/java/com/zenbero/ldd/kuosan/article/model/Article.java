/*
 * Holds one article's data as a plain mutable bean: ids and category, title and subtitle, body
 * content, author and account, link and picture URLs, use, read and praise counts, and a merchant
 * template id, an advert type id and four merchant-article models. Every accessor reads or writes
 * its field directly, with no validation or conversion, so unset fields keep Java's defaults of 0,
 * false and null. Because the class is Serializable, Java serialization writes every field, and it
 * throws NotSerializableException if a non-null model field holds an object whose class is not
 * Serializable.
 */
package com.zenbero.ldd.kuosan.article.model;

import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;

import java.io.Serializable;

public class Article implements Serializable{

    /**
     * MerchantTempletId and AdvertTypeId sit beside the four model fields, but nothing in this
     * class checks which models are set for a given advert type, so any mix of null and non-null
     * models is accepted.
     */
    private long MerchantTempletId;
    private int AdvertTypeId;
    /**
     * Each model field has exactly the name of its type, so inside this class a bare name such as
     * MerchantArticleBannerModel in an expression means the field; the setters can assign it
     * without this. because their parameters start lower-case.
     */
    private MerchantArticleBannerModel MerchantArticleBannerModel;
    private MerchantArticleGraphicModel MerchantArticleGraphicModel;
    private MerchantArticleCardModel MerchantArticleCardModel;
    private MerchantArticleWechatModel MerchantArticleWechatModel;

    /**
     * ArticleId, ArticleCategoryId and MerchantId are Strings here, while the request classes
     * carry ArticleCategoryId and MerchantId as numbers, so building a request from an Article
     * needs a parse, e.g. "11" becomes 11L.
     */
    private String ArticleId;
    private String ArticleCategoryId;
    /**
     * UseCount, ReadCount and PraiseCount are longs that stay 0 until set; their setters accept
     * any value, negative ones included.
     */
    private long UseCount;
    private String CategoryName;
    private String Title;
    private String Subtitle;
    private String TitlePicUrl;
    private String SourceUrl;
    private String MerchantId;
    /**
     * IsHot is a String, not a boolean, so its text is stored as given and callers interpret it
     * themselves.
     */
    private String IsHot;
    private String InsertTime;
    private String Content;
    private String Author;
    private String OfficialAccounts;
    private String HeadUrl;
    private String HeadPicUrl;
    /**
     * IsNeedUpdate starts false; its getter is isNeedUpdate() and its setter setIsNeedUpdate(), so
     * call sites must use these exact names.
     */
    private boolean IsNeedUpdate;
    /**
     * 阅读量
     */
    private long ReadCount;
    /**
     * 	点赞数
     */
    private long PraiseCount;

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getArticleCategoryId() {
        return ArticleCategoryId;
    }

    public void setArticleCategoryId(String articleCategoryId) {
        ArticleCategoryId = articleCategoryId;
    }

    public long getUseCount() {
        return UseCount;
    }

    public void setUseCount(long useCount) {
        UseCount = useCount;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getTitlePicUrl() {
        return TitlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        TitlePicUrl = titlePicUrl;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getOfficialAccounts() {
        return OfficialAccounts;
    }

    public void setOfficialAccounts(String officialAccounts) {
        OfficialAccounts = officialAccounts;
    }

    public long getReadCount() {
        return ReadCount;
    }

    public void setReadCount(long readCount) {
        ReadCount = readCount;
    }

    public long getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        PraiseCount = praiseCount;
    }

    public boolean isNeedUpdate() {
        return IsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        IsNeedUpdate = isNeedUpdate;
    }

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

    public MerchantArticleBannerModel getMerchantArticleBannerModel() {
        return MerchantArticleBannerModel;
    }

    public void setMerchantArticleBannerModel(MerchantArticleBannerModel merchantArticleBannerModel) {
        MerchantArticleBannerModel = merchantArticleBannerModel;
    }

    public MerchantArticleGraphicModel getMerchantArticleGraphicModel() {
        return MerchantArticleGraphicModel;
    }

    public void setMerchantArticleGraphicModel(MerchantArticleGraphicModel merchantArticleGraphicModel) {
        MerchantArticleGraphicModel = merchantArticleGraphicModel;
    }

    public MerchantArticleCardModel getMerchantArticleCardModel() {
        return MerchantArticleCardModel;
    }

    public void setMerchantArticleCardModel(MerchantArticleCardModel merchantArticleCardModel) {
        MerchantArticleCardModel = merchantArticleCardModel;
    }

    public MerchantArticleWechatModel getMerchantArticleWechatModel() {
        return MerchantArticleWechatModel;
    }

    public void setMerchantArticleWechatModel(MerchantArticleWechatModel merchantArticleWechatModel) {
        MerchantArticleWechatModel = merchantArticleWechatModel;
    }

    /**
     * HeadPicUrl and HeadUrl are independent fields, and setting one leaves the other unchanged;
     * AddMerchantArticleReq carries HeadUrl as a String too, but its head picture as a Pic object.
     */
    public String getHeadPicUrl() {
        return HeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        HeadPicUrl = headPicUrl;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

}
