/*
 * Test helper that registers routes on the activity router through its private map method,
 * pointing each at a plain Activity, and reads back the raw link of the next activity a screen
 * started. Tests call capture before clicking, then opened after each click.
 */
package com.jalvolor.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Routes of other parts (goods details) that the tests only follow to the router: mapped to a
 * bare activity so the intent the router hands on can be read.
 */
public final class SearchRoutes {
    private SearchRoutes() {
    }

    public static void capture(String... routes) {
        try {
            Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class,
                    Class.forName("com.github.mzule.activityrouter.router.MethodInvoker"), ExtraTypes.class);
            map.setAccessible(true);
            for (String route : routes) {
                // A null MethodInvoker and an empty ExtraTypes map the route with no handler
                // method and no typed extras.
                map.invoke(null, route, Activity.class, null, new ExtraTypes());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The link (jalvolor://route?k=v) that the activity last handed to the router; null when none. */
    public static Uri opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so successive calls read the links
        // in the order they were started.
        return next == null ? null : Uri.parse(next.getStringExtra(Routers.KEY_RAW_URL));
    }
}
