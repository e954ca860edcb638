/*
 * Serializable bean for one merchant article record. It holds two identifiers, title, subtitle and
 * body text, insert and share times kept as strings, a status id, advert type, description and
 * URL, a title picture URL, and three counters for exposures, clicks and forwards. Every field has
 * a plain getter and setter with no validation or defaulting. An unset counter or id therefore
 * reads as zero, and an unset string reads as null.
 */
package com.zenbero.ldd.kuosan.statistic.model;

import java.io.Serializable;

public class MerchantArticle implements Serializable {
	/**
	 * Field names start with an upper-case letter, so each setter can assign by bare name; its
	 * lower-case parameter never shadows the field.
	 */
	private long MerchantArticleId;
	private long MerchantId;
	private String Title;
	private String Subtitle;
	private String Content;
	/**
	 * Times are stored as strings exactly as set; nothing here parses or checks their format.
	 */
	private String InsertTime;
	private int StatusId;
	private String ShareTime;
	/**
	 * A second identifier kept as a String, separate from the numeric MerchantArticleId above.
	 */
	private String ArticleId;
	private int AdvertTypeId;
	private String AdvertDesc;
	private String AdvertUrl;
	private String TitlePicUrl;
	/**
	 * The three counters are longs and start at 0 until a setter is called.
	 */
	private long ExposeNum;
	private long ClickNum;
	private long ForwardNum;

	public long getMerchantArticleId() {
		return MerchantArticleId;
	}

	public void setMerchantArticleId(long merchantArticleId) {
		MerchantArticleId = merchantArticleId;
	}

	public long getMerchantId() {
		return MerchantId;
	}

	public void setMerchantId(long merchantId) {
		MerchantId = merchantId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubtitle() {
		return Subtitle;
	}

	public void setSubtitle(String subtitle) {
		Subtitle = subtitle;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getInsertTime() {
		return InsertTime;
	}

	public void setInsertTime(String insertTime) {
		InsertTime = insertTime;
	}

	public int getStatusId() {
		return StatusId;
	}

	public void setStatusId(int statusId) {
		StatusId = statusId;
	}

	public String getShareTime() {
		return ShareTime;
	}

	public void setShareTime(String shareTime) {
		ShareTime = shareTime;
	}

	public String getArticleId() {
		return ArticleId;
	}

	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}

	public int getAdvertTypeId() {
		return AdvertTypeId;
	}

	public void setAdvertTypeId(int advertTypeId) {
		AdvertTypeId = advertTypeId;
	}

	public String getAdvertDesc() {
		return AdvertDesc;
	}

	public void setAdvertDesc(String advertDesc) {
		AdvertDesc = advertDesc;
	}

	public String getAdvertUrl() {
		return AdvertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		AdvertUrl = advertUrl;
	}

	public String getTitlePicUrl() {
		return TitlePicUrl;
	}

	public void setTitlePicUrl(String titlePicUrl) {
		TitlePicUrl = titlePicUrl;
	}

	public long getExposeNum() {
		return ExposeNum;
	}

	public void setExposeNum(long exposeNum) {
		ExposeNum = exposeNum;
	}

	public long getClickNum() {
		return ClickNum;
	}

	public void setClickNum(long clickNum) {
		ClickNum = clickNum;
	}

	public long getForwardNum() {
		return ForwardNum;
	}

	public void setForwardNum(long forwardNum) {
		ForwardNum = forwardNum;
	}
}
