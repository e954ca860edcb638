/*
 * Holds the update-check answer: whether an update is needed, whether it is forced, and the app
 * URL. CheckUpdatePresenter hands the whole object to the view's onResult without reading it.
 */
package com.zenbero.ldd.kuosan.user.model.res;

import java.io.Serializable;

public class CheckUpdateRes implements Serializable {
    private boolean IsNeedUpdate;
    private String AppUrl;
    private boolean IsForced;

    public boolean isNeedUpdate() {
        return IsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        IsNeedUpdate = isNeedUpdate;
    }

    public boolean isForced() {
        return IsForced;
    }

    public void setIsForced(boolean isForced) {
        IsForced = isForced;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }
}
