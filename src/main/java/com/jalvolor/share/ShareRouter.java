/*
 * Registers the "share" module with ActivityRouter through an empty class.
 */
package com.jalvolor.share;

@com.github.mzule.activityrouter.annotation.Module("share")
public class ShareRouter {

}
