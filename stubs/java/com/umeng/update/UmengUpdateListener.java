// Stand-in for the Umeng update SDK (not served): receives the result of UmengUpdateAgent.update
// (0 = an update is available).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
