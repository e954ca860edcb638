/*
 * Answers a NeedRechargePresenter.checkNeedRecharge call with a recharge flag and an expiry time
 * kept as text.
 */
package com.zenbero.ldd.kuosan.pay.model.res;

import java.io.Serializable;

public class NeedRechargeRes  implements Serializable {

    private boolean IsNeedRecharge;
    private String ExpireTime;


    /**
     * Uses the is- prefix, so bean introspection sees a property named needRecharge here but
     * isNeedRecharge for the setter below.
     */
    public boolean isNeedRecharge() {
        return IsNeedRecharge;
    }

    public void setIsNeedRecharge(boolean isNeedRecharge) {
        IsNeedRecharge = isNeedRecharge;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }
}
