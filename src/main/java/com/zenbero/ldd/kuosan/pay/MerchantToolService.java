package com.zenbero.ldd.kuosan.pay;

import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolNewReq;
import com.zenbero.ldd.kuosan.pay.model.req.ActivateMerchantToolReq;
import com.zenbero.ldd.kuosan.pay.model.req.IsNeedRechargeReq;
import com.zenbero.ldd.kuosan.pay.model.req.MerchantWechatTopUpReq;
import com.zenbero.ldd.kuosan.pay.model.req.QueryMerchantTopUpStatusReq;
import com.zenbero.ldd.kuosan.pay.model.req.VerifyInviteCodeReq;
import com.quarevex.common.net.RpcMethod;
import com.quarevex.common.net.callback.RpcCallback;

/**
 * Activation and purchase calls; each method posts its request to the path in its RpcMethod
 * annotation and reports through the callback.
 */
public interface MerchantToolService {

    /*激活码激活*/
    @RpcMethod(path = "MerchantTool/ActivateMerchantToolNew")
    void activateMerchantToolNew(ActivateMerchantToolNewReq req, RpcCallback callback);

    /*邀请码激活*/
    @RpcMethod(path = "MerchantTool/ActivateMerchantTool")
    void activateMerchantTool(ActivateMerchantToolReq req, RpcCallback callback);

    /*充值下单*/
    @RpcMethod(path = "MerchantTool/MerchantWechatTopUp")
    void merchantWechatTopUp(MerchantWechatTopUpReq req, RpcCallback callback);

    /*是否需要充值*/
    @RpcMethod(path = "MerchantTool/IsNeedRecharge")
    void isNeedRecharge(IsNeedRechargeReq req, RpcCallback callback);

    /*查询充值状态*/
    @RpcMethod(path = "MerchantTool/QueryMerchantTopUpStatus")
    void queryMerchantTopUpStatus(QueryMerchantTopUpStatusReq req, RpcCallback callback);

    /*验证邀请码*/
    @RpcMethod(path = "MerchantTool/VerifyInviteCode")
    void verifyInviteCode(VerifyInviteCodeReq req, RpcCallback callback);
}
