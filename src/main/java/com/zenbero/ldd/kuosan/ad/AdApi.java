/*
 * Declares the merchant template and ad-publishing remote calls, each with its own request type:
 * list, update and delete templates, and publish an ad. Each RpcMethod annotation gives the call's
 * MerchantTool path. The methods return void and take an RpcCallback for the response.
 */
package com.zenbero.ldd.kuosan.ad;

import com.zenbero.ldd.kuosan.ad.model.req.AdPublishReq;
import com.zenbero.ldd.kuosan.ad.model.req.DeleteMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.req.MerchantTempletListReq;
import com.zenbero.ldd.kuosan.ad.model.req.UpdateMerchantTempletReq;
import com.quarevex.common.net.RpcMethod;
import com.quarevex.common.net.callback.RpcCallback;

/**
 * 广告模板与推广发布接口
 */
public interface AdApi {

    @RpcMethod(path = "MerchantTool/MerchantTempletList")
    public void merchantTempletList(MerchantTempletListReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/UpdateMerchantTemplet")
    public void updateMerchantTemplet(UpdateMerchantTempletReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/DeleteMerchantTemplet")
    public void deleteMerchantTemplet(DeleteMerchantTempletReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/PublishAd")
    public void publishAd(AdPublishReq params, RpcCallback networkCallbackImp);
}
