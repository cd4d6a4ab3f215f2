/*
 * Callback for a share action, reporting success, failure with its cause, or cancellation for each
 * platform.
 */
package com.jalvolor.taipulibrary.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调
 */
public interface ShareResultListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
