/*
 * Holds the system configuration returned by getSysConfig.
 * MerchantToolSysConfigPresenter.toLddConfig copies it field by field into an LddConfig and saves
 * that to the local config store, and both fetch paths also write the activity flag into
 * preferences. Five sections (head, banner, graphic, card, wechat) each arrive as a display-words
 * and link-URL pair.
 */
package com.zenbero.ldd.kuosan.user.model.res;

import java.io.Serializable;

public class MerchantToolSysConfigRes implements Serializable {
    /**
     * Amount, Rebat and Sale are copied as longs into LddConfig unchanged; no conversion or range
     * check happens on the way.
     */
    private long Amount;
    private long Rebat;
    private long Sale;
    /**
     * Besides being copied into LddConfig, this flag is written to PreferenceStore through
     * setOpenActive on every successful fetch, so preferences and the cached config carry the same
     * value afterwards.
     */
    private boolean IsOpenActive; // 是否开启活动
    private String ActiveDescription; // 活动描述
    /**
     * Each DisplayWords field travels with the LinkUrl that follows it; toLddConfig copies both
     * members of every pair, so adding a section means adding a pair here and two copy lines
     * there.
     */
    private String HeadDisplayWords;
    private String HeadLinkUrl;
    private String BannerDisplayWords;
    private String BannerLinkUrl;
    private String GraphicDisplayWords;
    private String GraphicLinkUrl;
    private String CardDisplayWords;
    private String CardLinkUrl;
    private String WechatDisplayWords;
    private String WechatLinkUrl;
    private String OperateDescription;
    /**
     * Not copied by toLddConfig, which always sets the LddConfig id to 1 so the saved entry is the
     * one loadConfig and getCachedConfig read; whatever id the server sends is dropped.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAmount() {
        return Amount;
    }

    public void setAmount(long amount) {
        Amount = amount;
    }

    public long getRebat() {
        return Rebat;
    }

    public void setRebat(long rebat) {
        Rebat = rebat;
    }

    public long getSale() {
        return Sale;
    }

    public void setSale(long sale) {
        Sale = sale;
    }

    public boolean isOpenActive() {
        return IsOpenActive;
    }

    public void setIsOpenActive(boolean isOpenActive) {
        IsOpenActive = isOpenActive;
    }

    public String getActiveDescription() {
        return ActiveDescription;
    }

    public void setActiveDescription(String activeDescription) {
        ActiveDescription = activeDescription;
    }

    public String getHeadDisplayWords() {
        return HeadDisplayWords;
    }

    public void setHeadDisplayWords(String headDisplayWords) {
        HeadDisplayWords = headDisplayWords;
    }

    public String getHeadLinkUrl() {
        return HeadLinkUrl;
    }

    public void setHeadLinkUrl(String headLinkUrl) {
        HeadLinkUrl = headLinkUrl;
    }

    public String getBannerDisplayWords() {
        return BannerDisplayWords;
    }

    public void setBannerDisplayWords(String bannerDisplayWords) {
        BannerDisplayWords = bannerDisplayWords;
    }

    public String getBannerLinkUrl() {
        return BannerLinkUrl;
    }

    public void setBannerLinkUrl(String bannerLinkUrl) {
        BannerLinkUrl = bannerLinkUrl;
    }

    public String getGraphicDisplayWords() {
        return GraphicDisplayWords;
    }

    public void setGraphicDisplayWords(String graphicDisplayWords) {
        GraphicDisplayWords = graphicDisplayWords;
    }

    public String getGraphicLinkUrl() {
        return GraphicLinkUrl;
    }

    public void setGraphicLinkUrl(String graphicLinkUrl) {
        GraphicLinkUrl = graphicLinkUrl;
    }

    public String getCardDisplayWords() {
        return CardDisplayWords;
    }

    public void setCardDisplayWords(String cardDisplayWords) {
        CardDisplayWords = cardDisplayWords;
    }

    public String getCardLinkUrl() {
        return CardLinkUrl;
    }

    public void setCardLinkUrl(String cardLinkUrl) {
        CardLinkUrl = cardLinkUrl;
    }

    public String getWechatDisplayWords() {
        return WechatDisplayWords;
    }

    public void setWechatDisplayWords(String wechatDisplayWords) {
        WechatDisplayWords = wechatDisplayWords;
    }

    public String getWechatLinkUrl() {
        return WechatLinkUrl;
    }

    public void setWechatLinkUrl(String wechatLinkUrl) {
        WechatLinkUrl = wechatLinkUrl;
    }

    public String getOperateDescription() {
        return OperateDescription;
    }

    public void setOperateDescription(String operateDescription) {
        OperateDescription = operateDescription;
    }
}
