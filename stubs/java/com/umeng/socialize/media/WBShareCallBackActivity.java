// Stand-in for the Umeng social share SDK (not served): the activity Sina Weibo returns a share's
// result to. This stand-in never opens the Weibo app, so no result arrives and the activity closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
