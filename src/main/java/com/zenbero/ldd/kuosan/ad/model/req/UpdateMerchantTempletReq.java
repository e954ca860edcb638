/*
 * Carries a merchant id and up to four arrays of template entries, one each for banners, graphics,
 * cards and WeChat entries. Each entry holds its own MerchantTempletId, and nothing in this class
 * checks those entries against MerchantId.
 */
package com.zenbero.ldd.kuosan.ad.model.req;

import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.quarevex.common.model.BaseReq;

/**
 * MerchantId
 * MerchantArticleBannerModel[] MerchantArticleBannerModelList
 * MerchantArticleGraphicModel[] MerchantArticleGraphicModelList
 * MerchantArticleCardModel[] MerchantArticleCardModelList
 * MerchantArticleWechatModel[] MerchantArticleWechatModelList
 */
public class UpdateMerchantTempletReq extends BaseReq {
    /**
     * MerchantId is 0 if never set, and it is stored apart from the template ids inside the array
     * entries.
     */
    private long                      MerchantId;
    /**
     * A null array and an empty array are different states here, and readers must handle both;
     * single elements may also be null.
     */
    private MerchantArticleBannerModel[]  MerchantArticleBannerModelList;
    private MerchantArticleGraphicModel[] MerchantArticleGraphicModelList;
    private MerchantArticleCardModel[]    MerchantArticleCardModelList;
    private MerchantArticleWechatModel[]  MerchantArticleWechatModelList;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    /**
     * The getters hand back the stored array itself and the setters keep the caller's array, so
     * element changes made on either side are shared with this request.
     */
    public MerchantArticleBannerModel[] getMerchantArticleBannerModelList() {
        return MerchantArticleBannerModelList;
    }

    public void setMerchantArticleBannerModelList(MerchantArticleBannerModel[] merchantArticleBannerModelList) {
        MerchantArticleBannerModelList = merchantArticleBannerModelList;
    }

    public MerchantArticleGraphicModel[] getMerchantArticleGraphicModelList() {
        return MerchantArticleGraphicModelList;
    }

    public void setMerchantArticleGraphicModelList(MerchantArticleGraphicModel[] merchantArticleGraphicModelList) {
        MerchantArticleGraphicModelList = merchantArticleGraphicModelList;
    }

    public MerchantArticleCardModel[] getMerchantArticleCardModelList() {
        return MerchantArticleCardModelList;
    }

    public void setMerchantArticleCardModelList(MerchantArticleCardModel[] merchantArticleCardModelList) {
        MerchantArticleCardModelList = merchantArticleCardModelList;
    }

    public MerchantArticleWechatModel[] getMerchantArticleWechatModelList() {
        return MerchantArticleWechatModelList;
    }

    public void setMerchantArticleWechatModelList(MerchantArticleWechatModel[] merchantArticleWechatModelList) {
        MerchantArticleWechatModelList = merchantArticleWechatModelList;
    }
}
