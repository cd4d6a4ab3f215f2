package com.jalvolor.im;

import com.github.mzule.activityrouter.a.a_2;

/**
 * Registers the IM module with the activity router under the "im" key.
 */
@a_2(a = "im")
public class ImRouter {
}
