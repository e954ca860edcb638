// Stand-in for the Umeng social share SDK (not served): hands activity results on to the platform that
// started the activity. ShareAction here opens no platform app, so there is never a pending share and
// a result is only passed through.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform activity was started, so no share waits for this result
    }
}
