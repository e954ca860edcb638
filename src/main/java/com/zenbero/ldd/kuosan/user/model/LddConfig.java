/*
 * Serializable holder for configuration values that ORMLite stores in the ldd_config table. The
 * fields fall into groups: recharge settings, home-page text and link pairs, wallet withdrawal
 * text and link pairs, and one operations rule text. Each column is a plain field with a getter
 * and setter and no logic. No columnName is given, so ORMLite names each column after its field,
 * and renaming a field changes the column it maps to.
 */
package com.zenbero.ldd.kuosan.user.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 配置信息
 */
@DatabaseTable(tableName = "ldd_config")
public class LddConfig implements Serializable{

  /**
   * generatedId lets the database assign the key on insert, so a new object's id stays 0 until it
   * is created.
   */
  @DatabaseField(generatedId = true)
  private int id;//ID

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  //充值
  @DatabaseField
  private long Amount;//充值金额
  /**
   * Like Amount, stored as a whole-number long; no scale or unit is applied anywhere in this
   * class.
   */
  @DatabaseField
  private long Rebat;
  @DatabaseField
  private long Sale;
  /**
   * Read through isOpenActive and written through setIsOpenActive.
   */
  @DatabaseField
  private boolean IsOpenActive;
  @DatabaseField
  private String ActiveDescription;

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

  public void setIsOpenActive(boolean openActive) {
    IsOpenActive = openActive;
  }

  public String getActiveDescription() {
    return ActiveDescription;
  }

  public void setActiveDescription(String activeDescription) {
    ActiveDescription = activeDescription;
  }


  //首页
  @DatabaseField
  private String HeadDisplayWords;//头部条显示的文字信息
  /**
   * Home-page entries come in pairs: each DisplayWords field holds the text and the matching
   * LinkUrl field holds its target.
   */
  @DatabaseField
  private String HeadLinkUrl;//头部条链接
  @DatabaseField
  private String BannerDisplayWords;//分类条显示的文字信息
  @DatabaseField
  private String BannerLinkUrl;//分类条链接
  @DatabaseField
  private String GraphicDisplayWords;//图文显示的文字信息
  @DatabaseField
  private String GraphicLinkUrl;//图文链接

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


  //钱包
  @DatabaseField
  private String CardDisplayWords;//充值卡提现信息
  /**
   * Wallet entries use the same text-and-link pairing, one pair for each withdrawal channel.
   */
  @DatabaseField
  private String CardLinkUrl;//充值卡提现链接
  @DatabaseField
  private String WechatDisplayWords;//微信提现信息
  @DatabaseField
  private String WechatLinkUrl;//微信提现链接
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


  /**
   * A single text field with no matching link field.
   */
  @DatabaseField
  private String OperateDescription;//运营活动规则

  public String getOperateDescription() {
    return OperateDescription;
  }

  public void setOperateDescription(String operateDescription) {
    OperateDescription = operateDescription;
  }

}
