// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a drawable resource of the app, or an image's URL. */
public class UMImage {
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }
}
