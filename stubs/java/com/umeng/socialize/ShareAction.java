// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page to a platform. No platform app is reached: share() reports to the callback
 * as the real SDK does once the user has shared, onStart and then, on the main thread,
 * onResult with the platform.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        Log.i(TAG, "share " + (web == null ? null : web.toUrl()) + " to " + target);
        if (listener == null) {
            return;
        }
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(target);
            }
        });
    }
}
