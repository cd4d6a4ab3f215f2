/*
 * Gives each test a fresh EventBus default instance by clearing, through reflection, the static
 * field behind EventBus.getDefault(); the detail tests call reset in their @Before.
 */
package com.jalvolor.shopdetails.group;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * EventBus.getDefault() outlives a test, and with it the screens of earlier tests that are still
 * registered: each test starts with a new default bus, so only its own screens get the events.
 */
public final class DetailsBus {
    private DetailsBus() {
    }

    public static void reset() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible field becomes a failing test setup rather than a silently
            // skipped reset.
            throw new IllegalStateException(e);
        }
    }
}
