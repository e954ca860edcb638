// Stand-in for the Umeng update SDK (not served): the progress of UmengUpdateAgent.startDownload
// (end result 1 = done, 0 = failed), reported on the main thread.
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
