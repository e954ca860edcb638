/*
 * Collects what is needed to attach an article to a merchant: merchant, article and
 * merchant-article ids, a template id, an advert type id, the four merchant-article models, a head
 * picture and URL, and a version string. It extends BaseReq with plain fields and direct getters
 * and setters only, so nothing is checked or filled in here; unset numbers stay 0 and objects stay
 * null. The template id and the four models have the same names and types as in Article, so an
 * Article's values can be passed over with direct setter calls.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.quarevex.common.model.BaseReq;

public class AddMerchantArticleReq extends BaseReq {
    private long MerchantTempletId;
    private long MerchantArticleId;
    /**
     * MerchantId is a long here but a String in Article, so copying it from there needs a parse,
     * e.g. "42" becomes 42L; ArticleId is a String in both.
     */
    private long MerchantId;
    private String ArticleId;
    /**
     * AdvertTypeId is a long here and an int in Article, so an Article value widens to it without
     * a cast.
     */
    private long AdvertTypeId;
    private MerchantArticleBannerModel MerchantArticleBannerModel;
    private MerchantArticleGraphicModel MerchantArticleGraphicModel;
    private MerchantArticleCardModel MerchantArticleCardModel;
    private MerchantArticleWechatModel MerchantArticleWechatModel;
    /**
     * The head picture is a Pic object and HeadUrl is a separate String; each setter changes only
     * its own field.
     */
    private Pic HeadPic;
    private String HeadUrl;
    private String Version;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public long getMerchantArticleId() {
        return MerchantArticleId;
    }

    public void setMerchantArticleId(long merchantArticleId) {
        MerchantArticleId = merchantArticleId;
    }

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

    public long getAdvertTypeId() {
        return AdvertTypeId;
    }

    public void setAdvertTypeId(long advertTypeId) {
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

    public Pic getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(Pic headPic) {
        HeadPic = headPic;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
