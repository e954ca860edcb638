/*
 * Request body for the profile update: merchant name, password, QQ and merchant id, with plain
 * accessors. The strings start null and the id starts at 0. This class applies no checks or
 * transformation, so whatever the caller stores is what the update presenter sends.
 */
package com.zenbero.ldd.kuosan.my.rpc.req;

import com.quarevex.common.model.BaseReq;

public class UpdateMerchantInfoReq extends BaseReq{

    private String MerchantName;
    private String Password;
    private String QQ;
    private long MerchantId;

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String MerchantName) {
        this.MerchantName = MerchantName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long MerchantId) {
        this.MerchantId = MerchantId;
    }
}
