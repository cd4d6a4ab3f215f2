package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ActivityRouter's runtime (not served by any registry): keeps the routes that the
 * generated RouterMapping_* classes map, and opens "scheme://route?k=v" links on the activity
 * mapped to the route, with each query parameter put in as the type its ExtraTypes declares.
 */
public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final Map<String, Mapping> mappings = new HashMap<>();

    static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        mappings.put(format, new Mapping(activity, method, extraTypes));
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, RouterCallback callback) {
        return open(context, Uri.parse(url), -1, callback);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return open(activity, Uri.parse(url), requestCode, null);
    }

    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        // Looks the route up as an exact string, so a format with a ":name" segment such as
        // "user/:id" never matches "user/42" here and the link is reported not found; the library
        // also matches such segments and puts their values into the extras.
        Mapping mapping = mappings.get(routeOf(uri));
        if (mapping == null) {
            if (callback != null) callback.notFound(context, uri);
            return false;
        }
        Bundle extras = mapping.parseExtras(uri);
        if (mapping.activity == null) {
            mapping.method.invoke(context, extras);
        } else {
            Intent intent = new Intent(context, mapping.activity);
            intent.putExtras(extras);
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        if (callback != null) callback.afterOpen(context, uri);
        return true;
    }

    /** "scheme://a/b?x" is the route "a/b". */
    private static String routeOf(Uri uri) {
        String path = uri.getPath();
        String route = uri.getHost() == null ? "" : uri.getHost();
        if (path != null && path.length() > 1) route += path;
        return route.endsWith("/") ? route.substring(0, route.length() - 1) : route;
    }

    private static class Mapping {
        final Class<? extends Activity> activity;
        final MethodInvoker method;
        final ExtraTypes extraTypes;

        Mapping(Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            this.activity = activity;
            this.method = method;
            this.extraTypes = extraTypes;
        }

        Bundle parseExtras(Uri uri) {
            Bundle bundle = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                String key = extraTypes.transfer(name);
                switch (extraTypes.getType(name)) {
                    case ExtraTypes.INT: bundle.putInt(key, Integer.parseInt(value)); break;
                    case ExtraTypes.LONG: bundle.putLong(key, Long.parseLong(value)); break;
                    case ExtraTypes.BOOL: bundle.putBoolean(key, Boolean.parseBoolean(value)); break;
                    case ExtraTypes.DOUBLE: bundle.putDouble(key, Double.parseDouble(value)); break;
                    default: bundle.putString(key, value);
                }
            }
            bundle.putString(KEY_RAW_URL, uri.toString());
            return bundle;
        }
    }
}
