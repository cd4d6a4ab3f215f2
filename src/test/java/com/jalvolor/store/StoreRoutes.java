/*
 * Helpers shared by the store tests. mapElsewhere adds routes to the Routers table by reflection,
 * and layOut forces a fixed 1080×800 layout pass. lastLink reads back the raw route URL of the
 * most recently started activity.
 */
package com.jalvolor.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.MethodInvoker;
import com.github.mzule.activityrouter.router.Routers;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Routes of other parts (search, goods details) that this branch does not map: the tests map them
 * to a plain activity to read the link the shop screens hand on.
 */
public final class StoreRoutes {
    private StoreRoutes() {
    }

    /**
     * Calls the non-public static Routers.map reflectively, mapping each route to Activity.class
     * with no method invoker and empty extra types. It must run before the screen opens the route,
     * and a failing reflective call surfaces as IllegalStateException.
     */
    public static void mapElsewhere(String... routes) {
        try {
            Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class, MethodInvoker.class, ExtraTypes.class);
            map.setAccessible(true);
            for (String route : routes) {
                map.invoke(null, route, Activity.class, null, new ExtraTypes());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Measures and lays out the screen, so lists make their rows. */
    public static void layOut(Activity activity) {
        // The height is fixed at 800 pixels, so rows below that are not laid out; callers scroll
        // before reading far rows.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 800);
    }

    /** The link of the last activity started from the application context or the given activity. */
    public static Uri lastLink(Activity from) {
        // Each read takes the intent off its list, so successive calls return successive starts.
        // The application context is checked first, and null comes back once both lists are empty.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent == null ? null : Uri.parse(intent.getStringExtra(Routers.KEY_RAW_URL));
    }
}
