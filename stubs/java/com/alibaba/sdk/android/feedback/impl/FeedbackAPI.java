// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), an outside service
// that no registry this project can reach serves. Only the members the project calls are here.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

/** Would open the service's feedback page; the stand-in only writes a log line. */
public final class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    private FeedbackAPI() {
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "openFeedbackActivity: the feedback service is not part of this build");
    }
}
