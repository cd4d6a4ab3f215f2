package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for ActivityRouter's runtime (not served by any registry): told what became of an
 * opened route.
 */
public interface RouterCallback {
    void notFound(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);
}
