/*
 * Request model that adds a current page and a page size to BaseReq's fields. Both are plain longs
 * with no checks and default to 0.
 */
package com.quarevex.common.model;

/**
 * 基础请求模型
 * 
 */
public class BaseListReq extends BaseReq {

	private long CurrentPage;// 当前页面

	private long PageSize;// 页面数据量

	public long getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(long currentPage) {
		CurrentPage = currentPage;
	}

	public long getPageSize() {
		return PageSize;
	}

	public void setPageSize(long pageSize) {
		PageSize = pageSize;
	}

}
