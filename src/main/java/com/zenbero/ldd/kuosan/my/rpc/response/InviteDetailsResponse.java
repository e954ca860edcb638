/*
 * Serializable reply bean holding invite statistics: one long reward total, two int counts and
 * three strings, each with a plain getter and setter.
 */
package com.zenbero.ldd.kuosan.my.rpc.response;

import java.io.Serializable;

/**
 * 邀请详情: reward so far, today's and all invites, the invite code, its QR-code image and the invite link.
 */
public class InviteDetailsResponse implements Serializable {

    /**
     * Declared long, so the reward total holds whole numbers only.
     */
    private long AllPrizeMoney;
    /**
     * The count for today, alongside AllCount for the full total.
     */
    private int TodayCount;
    private int AllCount;
    private String InviteCode;
    /**
     * A string reference to the QR-code image; it does not hold the image bytes.
     */
    private String Qrcode;
    /**
     * The invite link as a string, kept separately from InviteCode.
     */
    private String Link;

    public long getAllPrizeMoney() {
        return AllPrizeMoney;
    }

    public void setAllPrizeMoney(long allPrizeMoney) {
        AllPrizeMoney = allPrizeMoney;
    }

    public int getTodayCount() {
        return TodayCount;
    }

    public void setTodayCount(int todayCount) {
        TodayCount = todayCount;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getQrcode() {
        return Qrcode;
    }

    public void setQrcode(String qrcode) {
        Qrcode = qrcode;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
