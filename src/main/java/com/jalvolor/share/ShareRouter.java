package com.jalvolor.share;

/**
 * Registers this module with the activity router under the "share" key.
 */
@com.github.mzule.activityrouter.a.a_2(a = "share")
public class ShareRouter {

}
