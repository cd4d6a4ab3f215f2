package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for ActivityRouter's runtime (not served by any registry): a route that runs a method
 * instead of opening an activity.
 */
public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
