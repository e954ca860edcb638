/*
 * Serializable result that pairs a total record count and a total page count with an array of
 * MerchantArticle entries. The getter and setter store and return the same array reference, so
 * changes made through it show up in this object.
 */
package com.zenbero.ldd.kuosan.statistic.model.res;

import com.zenbero.ldd.kuosan.statistic.model.MerchantArticle;

import java.io.Serializable;

public class MerchantArticleListRes implements Serializable {

	private long TotalCount;
	private long TotalPages;
	/**
	 * Stays null until setMerchantArticleList is called, so callers must check for null before
	 * iterating.
	 */
	private MerchantArticle[] MerchantArticleList;

	public long getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(long totalCount) {
		TotalCount = totalCount;
	}

	public long getTotalPages() {
		return TotalPages;
	}

	public void setTotalPages(long totalPages) {
		TotalPages = totalPages;
	}

	public MerchantArticle[] getMerchantArticleList() {
		return MerchantArticleList;
	}

	public void setMerchantArticleList(MerchantArticle[] merchantArticleList) {
		MerchantArticleList = merchantArticleList;
	}
}
