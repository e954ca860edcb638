/*
 * Carries the app type id, app source id and app version string for an update check, on top of
 * whatever BaseReq holds. CheckUpdatePresenter.checkUpdate sends it exactly as the caller filled
 * it.
 */
package com.zenbero.ldd.kuosan.user.model.req;

import com.quarevex.common.model.BaseReq;

public class CheckUpdateReq extends BaseReq {
    private int AppTypeId;
    private int AppSourceId;
    private String AppVersion;

    public int getAppTypeId() {
        return AppTypeId;
    }

    public void setAppTypeId(int appTypeId) {
        AppTypeId = appTypeId;
    }

    public int getAppSourceId() {
        return AppSourceId;
    }

    public void setAppSourceId(int appSourceId) {
        AppSourceId = appSourceId;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }
}
