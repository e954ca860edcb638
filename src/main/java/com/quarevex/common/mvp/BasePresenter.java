/*
 * Abstract presenter base holding the callback view it reports to.
 */
package com.quarevex.common.mvp;

import com.quarevex.common.mvp2.RequestCallback;

public abstract class BasePresenter<V extends RequestCallback> {

    protected V view;
}
