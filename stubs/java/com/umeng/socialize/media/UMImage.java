// Stand-in for the Umeng social share SDK (not served): an image to share, given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The image's URL (for tests: what would be shared). */
    public String toUrl() {
        return url;
    }
}
