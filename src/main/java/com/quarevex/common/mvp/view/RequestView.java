/*
 * View interface that adds nothing to ResponseCallback's request callbacks.
 */
package com.quarevex.common.mvp.view;

import com.quarevex.common.mvp2.ResponseCallback;

public interface RequestView<T> extends ResponseCallback<T> {
}
