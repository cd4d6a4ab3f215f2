/*
 * Serves as the calendar content provider under Robolectric. install grants both calendar
 * permissions, registers the provider at the calendar authority and empties the shared event list.
 * insert then records each event row, so a test can read what a reminder wrote.
 */
package com.jalvolor.shopdetails.group;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The device's calendar for the remind-me tests: keeps what the app inserts; permission granted. */
public class DetailsCalendar extends ContentProvider {
    /**
     * Static, so tests read it without holding the provider; only install clears it, so install
     * must run before any test that counts events.
     */
    public static final List<ContentValues> events = new ArrayList<>();
    /**
     * Kept per provider instance, so row ids start again at 1 after each install.
     */
    private int rows;

    public static void install() {
        events.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.buildContentProvider(DetailsCalendar.class).create(CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only rows inserted under the events table are kept; inserts elsewhere still get an id.
        if (uri.getPath().startsWith(CalendarContract.Events.CONTENT_URI.getPath())) {
            events.add(values);
        }
        // The returned URI drops any query and appends the next id, so the first insert answers
        // with id 1.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ++rows);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
