/*
 * Extends BaseReq to send a whole article: merchant id, article id, source URL, category id,
 * title, subtitle, content and an array of ArticleImage entries. Each accessor stores or returns
 * the value as given, so setPics keeps the caller's own array, and later changes to its elements
 * show in this request.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.quarevex.common.model.BaseReq;

public class UploadArticleReq extends BaseReq {


    /**
     * MerchantId : 0
     * ArticleId : null
     * SourceUrl : null
     * ArticleCategoryId : 0
     * Title : null
     * Subtitle : null
     * Content : null
     * Pics : [{"PicSourceUrl":"","DataSrc":"DataSrc","Src":"Src","PicExtension":"png","PicData":"data:Image/png;BASE64,xxxxxxxxxxxxxxxx...（图片素材base64字符串）"}]
     */

    private long MerchantId;
    private String ArticleId;
    private String SourceUrl;
    /**
     * ArticleCategoryId is an int here but a long in InsertArticelReq and GetHotArticleListReq, so
     * copying a long id into it needs an explicit cast.
     */
    private int ArticleCategoryId;
    private String Title;
    private String Subtitle;
    private String Content;
    /**
     * Per the sample, each Pics entry carries its image in PicData as base64 text after a data-URI
     * prefix, with PicExtension naming the format; the array stays null unless setPics is called,
     * since nothing here sets a default.
     */
    private ArticleImage[] Pics;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public int getArticleCategoryId() {
        return ArticleCategoryId;
    }

    public void setArticleCategoryId(int articleCategoryId) {
        ArticleCategoryId = articleCategoryId;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public ArticleImage[] getPics() {
        return Pics;
    }

    public void setPics(ArticleImage[] pics) {
        Pics = pics;
    }

}
