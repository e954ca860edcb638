/*
 * Extends BaseReq with what is needed to record an article: merchant and category ids as longs,
 * plus title, subtitle, author, official account and source URL as Strings, each set through a
 * direct accessor with no checks.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseReq;

public class InsertArticelReq extends BaseReq {

    /**
     * ArticleCategoryId : 11
     * Title : ArticleTitle
     * Subtitle : ArticleTitle
     * Author : null
     * OfficialAccounts : null
     */

    private long MerchantId;
    /**
     * ArticleCategoryId is a long here, while UploadArticleReq uses an int and Article uses a
     * String for the same name, so values moved between them need a conversion.
     */
    private long ArticleCategoryId;
    private String Title;
    private String Subtitle;
    /**
     * The sample sends Author and OfficialAccounts as null; MerchantId and SourceUrl are not in
     * the sample, but they are sent as fields like the rest.
     */
    private String Author;
    private String OfficialAccounts;
    private String SourceUrl;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public long getArticleCategoryId() {
        return ArticleCategoryId;
    }

    public void setArticleCategoryId(long articleCategoryId) {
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
}
