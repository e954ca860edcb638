/*
 * Declares the article routes of the MerchantTool service. They cover listing, creating, editing,
 * deleting and reading merchant articles; the hot article and category lists; inserting and
 * updating uploaded articles; an existence check; a share-success report; and article progress.
 * Each method pairs one request model with an RpcCallback and returns nothing, so any result comes
 * back only through the callback.
 */
package com.zenbero.ldd.kuosan.article;

import com.zenbero.ldd.kuosan.article.model.req.AddMerchantArticleReq;
import com.zenbero.ldd.kuosan.article.model.req.ArticleProgressReq;
import com.zenbero.ldd.kuosan.article.model.req.DeleteMerchantArticleReq;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleCategoryListReq;
import com.zenbero.ldd.kuosan.article.model.req.GetArticleDetailReq;
import com.zenbero.ldd.kuosan.article.model.req.GetHotArticleListReq;
import com.zenbero.ldd.kuosan.article.model.req.GetMyArticleListReq;
import com.zenbero.ldd.kuosan.article.model.req.InsertArticelReq;
import com.zenbero.ldd.kuosan.article.model.req.IsExistArticleReq;
import com.zenbero.ldd.kuosan.article.model.req.MerchantArticleListReq;
import com.zenbero.ldd.kuosan.article.model.req.ShareSucceedReq;
import com.zenbero.ldd.kuosan.article.model.req.UploadArticleReq;
import com.quarevex.common.net.RpcMethod;
import com.quarevex.common.net.callback.RpcCallback;

/**
 * The callbacks are raw RpcCallback, so the interface fixes no response type; a caller can pass
 * any typed RpcCallback subclass, as the ad presenters do. updateMerchantArticle reuses
 * AddMerchantArticleReq, so an edit sends the same request model as a new article. updateArticle
 * takes UploadArticleReq and insertArticle takes InsertArticelReq, and these two are separate from
 * the MerchantArticle routes.
 */
public interface ArticleApi {

    /**
     * 我的文章列表
     */
    @RpcMethod(path = "MerchantTool/MyArticleList")
    void getMyArticleList(GetMyArticleListReq req, RpcCallback callback);

    /**
     * 发布文章
     */
    @RpcMethod(path = "MerchantTool/AddMerchantArticle")
    void addMerchantArticle(AddMerchantArticleReq req, RpcCallback callback);

    /**
     * 修改文章
     */
    @RpcMethod(path = "MerchantTool/UpdateMerchantArticle")
    void updateMerchantArticle(AddMerchantArticleReq req, RpcCallback callback);

    /**
     * 删除文章
     */
    @RpcMethod(path = "MerchantTool/DeleteMerchantArticle")
    void deleteMerchantArticle(DeleteMerchantArticleReq req, RpcCallback callback);

    /**
     * 文章详情
     */
    @RpcMethod(path = "MerchantTool/ArticleDetails")
    void getArticleDetail(GetArticleDetailReq req, RpcCallback callback);

    /**
     * 商户文章列表
     */
    @RpcMethod(path = "MerchantTool/MerchantArticleList")
    void merchantArticleList(MerchantArticleListReq req, RpcCallback callback);

    /**
     * 爆文工具，文章列表
     */
    @RpcMethod(path = "MerchantTool/HotArticleList")
    void getHotArticleList(GetHotArticleListReq req, RpcCallback callback);

    /**
     * 文章类型列表
     */
    @RpcMethod(path = "MerchantTool/ArticleCategoryList")
    void getArticleCategoryList(GetArticleCategoryListReq req, RpcCallback callback);

    /**
     * 上传文章
     */
    @RpcMethod(path = "MerchantTool/InsertArticle")
    void insertArticle(InsertArticelReq req, RpcCallback callback);

    /**
     * 更新文章
     */
    @RpcMethod(path = "MerchantTool/UpdateArticle")
    void updateArticle(UploadArticleReq req, RpcCallback callback);

    /**
     * 文章是否存在
     */
    @RpcMethod(path = "MerchantTool/IsExistArticle")
    void isExistArticle(IsExistArticleReq req, RpcCallback callback);

    /**
     * 分享成功后调用的接口
     */
    @RpcMethod(path = "MerchantTool/ShareSucceed")
    void shareSucceed(ShareSucceedReq req, RpcCallback callback);

    /**
     * 文章进度
     */
    @RpcMethod(path = "MerchantTool/ArticleProgress")
    void articleProgress(ArticleProgressReq req, RpcCallback callback);

}
