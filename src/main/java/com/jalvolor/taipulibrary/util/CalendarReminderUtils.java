/*
 * Adds events to the system calendar through the CalendarContract provider. The steps are fixed:
 * resolve a calendar id, insert the event row, then insert a reminder row keyed by the new event's
 * id. Every helper reports failure as -1 or null rather than throwing, and addCalendarEvent turns
 * any of these into false.
 */
package com.jalvolor.taipulibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 系统日历提醒。调用前需已获得 READ_CALENDAR、WRITE_CALENDAR 权限。
 */
public class CalendarReminderUtils {

    /**
     * Account and calendar name for the local calendar created when the device has no writable
     * one.
     */
    private static final String ACCOUNT_NAME = "jalvolor";
    private static final String CALENDAR_NAME = "jalvolor";

    /**
     * 在系统日历中添加一个从 startTime 开始、持续1小时的事件，并在开始前 previousMinutes 分钟提醒。
     * 写入第一个可写的日历，没有时新建一个本地日历账户。
     *
     * @return 是否添加成功
     */
    public static boolean addCalendarEvent(Context context, String title, String description, Calendar startTime, int previousMinutes) {
        long calendarId = getCalendarId(context);
        // A negative id means no calendar accepts writes, so one is created; a second negative
        // means creation failed too.
        if (calendarId < 0) {
            calendarId = addCalendarAccount(context);
        }
        if (calendarId < 0) {
            return false;
        }
        long start = startTime.getTimeInMillis();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start);
        // End is one hour after start in milliseconds, e.g. a 10:00 start ends at 11:00.
        event.put(CalendarContract.Events.DTEND, start + 60 * 60 * 1000);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider rejects events that are not all-day and have no time zone, so the device
        // default is stored.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The inserted event URI ends with the new row id, which links the reminder to that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        // The alert fires this many minutes before DTSTART, e.g. 15 with a 10:00 start alerts at
        // 9:45.
        reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /**
     * 第一个可写日历的 id，没有时为 -1
     */
    private static long getCalendarId(Context context) {
        // Only calendars at contributor access level or higher accept new events; the first such
        // row returned is used, in provider order.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 新建本地日历账户，返回日历 id，失败为 -1
     */
    private static long addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // 只有以同步适配器身份才能新建日历
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // The URI carries the same account name and type as the row, which the provider requires
        // for sync-adapter inserts.
        Uri result = context.getContentResolver().insert(uri, values);
        // The new calendar id is the last path segment of the returned URI.
        return result == null ? -1 : Long.parseLong(result.getLastPathSegment());
    }
}
