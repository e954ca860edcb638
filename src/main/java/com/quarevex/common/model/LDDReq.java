/*
 * Request model that adds a user id and a DbNumber to BaseReq's fields. Both are longs that
 * default to 0.
 */
package com.quarevex.common.model;

/**
 * 基础请求模型
 * 
 */
public class LDDReq extends BaseReq {

	private long LddUserId;

	private long DbNumber;

	public long getLddUserId() {
		return LddUserId;
	}

	public void setLddUserId(long lddUserId) {
		LddUserId = lddUserId;
	}

	public long getDbNumber() {
		return DbNumber;
	}

	public void setDbNumber(long dbNumber) {
		DbNumber = dbNumber;
	}

}
