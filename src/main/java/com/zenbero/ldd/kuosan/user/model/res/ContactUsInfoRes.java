/*
 * Holds the contact details from the contact-us call. ContactUsInfoPresenter passes the object
 * straight to the view's onResult without reading or checking any field, so a missing value stays
 * null.
 */
package com.zenbero.ldd.kuosan.user.model.res;

import java.io.Serializable;

/**
 * 联系我们时的信息（电话，qq，微信号）
 */
public class ContactUsInfoRes implements Serializable {
    private String WeChat;  // 微信号
    private String QQ;
    private String Phone;   // 客服电话

    public String getWeChat() {
        return WeChat;
    }

    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qq) {
        QQ = qq;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
