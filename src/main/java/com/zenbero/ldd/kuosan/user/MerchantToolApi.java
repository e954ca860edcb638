/*
 * Declares the merchant-tool remote calls. Each method is tagged with an RpcMethod path and takes
 * a request object plus an RpcCallback. Each returns void, so any result reaches the caller only
 * through the callback. The contact-info and system-config calls take a bare BaseReq, while the
 * other seven take their own request types.
 */
package com.zenbero.ldd.kuosan.user;

import com.zenbero.ldd.kuosan.user.model.req.CheckUpdateReq;
import com.zenbero.ldd.kuosan.user.model.req.GetMerchantDetailsReq;
import com.zenbero.ldd.kuosan.user.rpc.req.GetCheckCodeReq;
import com.zenbero.ldd.kuosan.user.rpc.req.LoginReq;
import com.zenbero.ldd.kuosan.user.rpc.req.MerchantPwdValidateReq;
import com.zenbero.ldd.kuosan.user.rpc.req.RegisterReq;
import com.zenbero.ldd.kuosan.user.rpc.req.ResetPasswordReq;
import com.quarevex.common.model.BaseReq;
import com.quarevex.common.net.RpcMethod;
import com.quarevex.common.net.callback.RpcCallback;

public interface MerchantToolApi {

    /**
     * The path string names the remote endpoint relative to whatever base the RPC layer applies.
     */
    @RpcMethod(path = "MerchantTool/MerchantLogin")
    public void login(LoginReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/MerchantReg")
    public void register(RegisterReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/SendValidateCode")
    public void sendValidateCode(GetCheckCodeReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/MerchantResetPassword")
    public void resetPassword(ResetPasswordReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/ContactUsInfo")
    public void getContactUsInfo(BaseReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/MerchantToolSysConfig")
    public void getSysConfig(BaseReq params, RpcCallback networkCallbackImp);

    /**
     * Takes a MerchantPwdValidateReq and reaches the MerchantPwdValidate path, separate from the
     * SendValidateCode path declared above.
     */
    @RpcMethod(path = "MerchantTool/MerchantPwdValidate")
    public void validateMerchantPassword(MerchantPwdValidateReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/AppInfo")
    public void checkAppUpdate(CheckUpdateReq params, RpcCallback networkCallbackImp);

    @RpcMethod(path = "MerchantTool/MerchantDetails")
    public void getMerchantDetails(GetMerchantDetailsReq params, RpcCallback networkCallbackImp);
}
