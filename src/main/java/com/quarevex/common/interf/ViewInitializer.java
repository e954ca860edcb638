/*
 * Two no-argument hooks, findView and initData; nothing here enforces a call order.
 */
package com.quarevex.common.interf;

public interface ViewInitializer {
	void findView();

	void initData();
}
