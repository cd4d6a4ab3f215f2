// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Told how a sign-in went; onComplete carries the user's identity on the platform. */
public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
