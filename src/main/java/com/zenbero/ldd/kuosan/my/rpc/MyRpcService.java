/*
 * Declares the merchant-tool remote calls as an interface whose methods carry an RpcMethod path.
 * The presenters obtain an implementation through RpcService.create and call these methods with a
 * request object and a callback. Each method returns void, so results arrive only through the
 * callback. All six paths sit under MerchantTool.
 */
package com.zenbero.ldd.kuosan.my.rpc;

import com.zenbero.ldd.kuosan.my.rpc.req.InviteDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.req.InviteMerchantListReq;
import com.zenbero.ldd.kuosan.my.rpc.req.MerchantDetailsReq;
import com.zenbero.ldd.kuosan.my.rpc.req.UpdateMerchantInfoReq;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawListReq;
import com.zenbero.ldd.kuosan.my.rpc.req.WithdrawReq;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.net.RpcMethod;

public interface MyRpcService {
    /*我的邀请*/
    @RpcMethod(path = "MerchantTool/InviteMerchantList")
    void getInviteMerchantList(InviteMerchantListReq inviteMerchantListReq, RpcCallback inviteMerchantResCallback);

    /*我的邀请--邀请详情*/
    @RpcMethod(path = "MerchantTool/InviteDetail")
    void getInvateDetail(InviteDetailsReq inviteDetailsReq, RpcCallback inviteDetailsResCallback);

    @RpcMethod(path = "MerchantTool/MerchantDetails")
    void getMerchantDetails(MerchantDetailsReq merchantDetailsReq, RpcCallback merchantDetailsResCallback);

    /**
     * Callbacks are the raw RpcCallback type, so the response type comes from the class token each
     * caller passes when building the callback, not from this signature.
     */
    @RpcMethod(path = "MerchantTool/Withdraw")
    void withdraw(WithdrawReq req, RpcCallback callback);

    @RpcMethod(path = "MerchantTool/WithdrawList")
    void getWithdrawList(WithdrawListReq req, RpcCallback callback);

    @RpcMethod(path = "MerchantTool/UpdateMerchantInfo")
    void updateMerchantInfo(UpdateMerchantInfoReq updateInfoReq, RpcCallback callback);
}
