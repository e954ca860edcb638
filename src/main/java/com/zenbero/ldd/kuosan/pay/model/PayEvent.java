package com.zenbero.ldd.kuosan.pay.model;

/**
 * EventBus event about a purchase or activation; code 1 means paid or activated, so the
 * screens showing the merchant fetch it again.
 */
public class PayEvent {

    /**
     * The activities here only ever post 1; no other value is given a meaning.
     */
    private int code;

    public PayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
