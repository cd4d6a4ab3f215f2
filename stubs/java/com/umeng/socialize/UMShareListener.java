// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Told how a share went. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
