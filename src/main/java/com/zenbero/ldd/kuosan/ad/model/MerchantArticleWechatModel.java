/*
 * Holds one WeChat entry for a template: a QR code picture, an account id and a description, keyed
 * by a template id. WechatId is stored as a String and the template id as a long, and neither is
 * checked.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class MerchantArticleWechatModel implements Serializable {
    private long MerchantTempletId;
    private Pic WechatQRCode;
    private String WechatId;
    private String WechatDesc;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public Pic getWechatQRCode() {
        return WechatQRCode;
    }

    public void setWechatQRCode(Pic wechatQRCode) {
        WechatQRCode = wechatQRCode;
    }

    public String getWechatId() {
        return WechatId;
    }

    public void setWechatId(String wechatId) {
        WechatId = wechatId;
    }

    public String getWechatDesc() {
        return WechatDesc;
    }

    public void setWechatDesc(String wechatDesc) {
        WechatDesc = wechatDesc;
    }
}
