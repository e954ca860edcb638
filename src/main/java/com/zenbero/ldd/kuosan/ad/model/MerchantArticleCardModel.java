/*
 * Holds one contact-card entry for a template: a picture plus name, mobile and address strings.
 * All three strings are stored exactly as set, with no format check on the mobile number, and the
 * template id is a long that stays 0 until it is set.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class MerchantArticleCardModel implements Serializable {
    private long MerchantTempletId;
    private Pic CardPic;
    private String CardName;
    private String CardMobile;
    private String CardAddress;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public Pic getCardPic() {
        return CardPic;
    }

    public void setCardPic(Pic cardPic) {
        CardPic = cardPic;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardMobile() {
        return CardMobile;
    }

    public void setCardMobile(String cardMobile) {
        CardMobile = cardMobile;
    }

    public String getCardAddress() {
        return CardAddress;
    }

    public void setCardAddress(String cardAddress) {
        CardAddress = cardAddress;
    }
}
