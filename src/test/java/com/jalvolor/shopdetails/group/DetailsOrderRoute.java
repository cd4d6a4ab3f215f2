/*
 * Lets the detail tests follow routes that have no mapping and read back what the app routed.
 * mapIfMissing adds a router entry through reflection, and opened pops the next started intent and
 * parses the raw route the router stored in it.
 */
package com.jalvolor.shopdetails.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.MethodInvoker;
import com.github.mzule.activityrouter.router.Routers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * order_confirm is the cart part's screen. Until its route is in the build, the detail tests route
 * it to a bare activity, and read what a buy path hands over from the route the app opened.
 */
public final class DetailsOrderRoute {
    private DetailsOrderRoute() {
    }

    public static void mapIfMissing() {
        mapIfMissing("order_confirm");
    }

    /** Routes a screen of another part that is not in the build yet to a bare activity. */
    public static void mapIfMissing(String route) {
        try {
            // Routers keeps its route table in a private static map keyed by route name.
            Field field = Routers.class.getDeclaredField("mappings");
            field.setAccessible(true);
            // An existing mapping is kept, and repeated calls across tests add nothing.
            if (((Map<?, ?>) field.get(null)).containsKey(route)) {
                return;
            }
            Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class, MethodInvoker.class, ExtraTypes.class);
            map.setAccessible(true);
            // Maps the route to plain Activity with no method invoker and empty extra types, so
            // starting it opens a blank screen.
            map.invoke(null, route, Activity.class, null, new ExtraTypes());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The route of the last screen the activity opened, e.g. jalvolor://order_confirm?orderType=6&... */
    public static Uri opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        // Each call consumes one queued intent, so a second call reads the next started screen or
        // fails with the message.
        return Uri.parse(next.getStringExtra(Routers.KEY_RAW_URL));
    }
}
