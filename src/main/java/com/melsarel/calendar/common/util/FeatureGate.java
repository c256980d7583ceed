/*
 * Only getLocalSchedules and insertLocalSchedule go through calendarId() first, which looks up the
 * app's calendar by account on every call and inserts it when absent. Reads copy each event row
 * into a ScheduleMappingEntity keyed by its id, while inserts and updates build their row through
 * eventValues. shiftDay does the all-day conversion in both directions, local to UTC on write and
 * UTC to local on read. Update and delete address one event directly by its android_id.
 */
package com.melsarel.calendar.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.database.entity.home.ScheduleMappingEntity;
import com.melsarel.calendar.common.utils.SpUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The phone-calendar sync switch ("SyncScheduleSwitch", set on the settings screen) and the
 * phone-calendar side of the sync: the events of the app's own local calendar (created on first
 * use) on the platform calendar provider, keyed by event id (a schedule's android_id). An all-day
 * event is stored at UTC midnight, as the provider wants, and read back as local midnight.
 * Without the provider or the calendar permissions, reads give null and inserts -1.
 */
public class FeatureGate {

    /**
     * The switch defaults to false, so sync stays off until the settings screen stores it.
     */
    public static boolean isEnabled() {
        return SpUtils.get(SdkHelper.instance.getContext(), "SyncScheduleSwitch", false);
    }

    public static boolean isSyncEnabled() {
        return isEnabled();
    }

    /**
     * The same text serves as account name, calendar name, display name and owner, and
     * calendarId() finds the calendar by this account name together with the local account type.
     */
    private static final String ACCOUNT = "万年历日程";

    public static Map<String, ScheduleMappingEntity> getLocalSchedules() {
        long calendarId = calendarId();
        // Null, not an empty map, tells the caller that nothing could be read; an empty map means
        // the calendar exists but holds no events.
        if (calendarId < 0) {
            return null;
        }
        // The column order fixes the cursor indexes used below: 0 id, 1 title, 2 description, 3
        // location, 4 start, 5 all-day, 6 time zone.
        String[] columns = {Events._ID, Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, Events.DTSTART, Events.ALL_DAY, Events.EVENT_TIMEZONE};
        Map<String, ScheduleMappingEntity> events = new HashMap<>();
        try (Cursor cursor = resolver().query(Events.CONTENT_URI, columns, Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(calendarId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ScheduleMappingEntity event = new ScheduleMappingEntity();
                event.setAndroid_id(cursor.getString(0));
                event.setTitle(cursor.getString(1));
                event.setContent(cursor.getString(2));
                event.setLocation(cursor.getString(3));
                // All-day must be set first, because the next line picks the start conversion from
                // isAllDay().
                event.setAllDay(cursor.getInt(5) == 1);
                // For example, in a UTC+8 zone an all-day event stored at UTC midnight T comes
                // back as T minus 8 hours, local midnight of that same date.
                event.setStartTimestamp(event.isAllDay() ? shiftDay(cursor.getLong(4), TimeZone.getTimeZone("UTC"), TimeZone.getDefault()) : cursor.getLong(4));
                event.setTimezoneId(cursor.getString(6));
                events.put(event.getAndroid_id(), event);
            }
        }
        return events;
    }

    /** Adds the schedule to the phone calendar; its event id, or -1. */
    public static long insertLocalSchedule(ScheduleMappingEntity schedule) {
        long calendarId = calendarId();
        if (calendarId < 0) {
            return -1;
        }
        ContentValues values = eventValues(schedule);
        values.put(Events.CALENDAR_ID, calendarId);
        Uri uri = resolver().insert(Events.CONTENT_URI, values);
        // The provider answers with the new row's URI, whose last segment is the event id.
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    public static void updateLocalSchedule(ScheduleMappingEntity schedule) {
        // With no selection, the id appended to the URI limits the update to that one event.
        resolver().update(Uri.withAppendedPath(Events.CONTENT_URI, schedule.getAndroid_id()), eventValues(schedule), null, null);
    }

    public static void deleteLocalSchedule(String androidId) {
        resolver().delete(Uri.withAppendedPath(Events.CONTENT_URI, androidId), null, null);
    }

    /**
     * Insert and update share these values, so both write the same fields; only insert adds the
     * calendar id.
     */
    private static ContentValues eventValues(ScheduleMappingEntity schedule) {
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, schedule.getTitle());
        values.put(Events.DESCRIPTION, schedule.getContent());
        values.put(Events.EVENT_LOCATION, schedule.getLocation());
        values.put(Events.ALL_DAY, schedule.isAllDay() ? 1 : 0);
        // This is the reverse of the read in getLocalSchedules: local midnight becomes UTC
        // midnight of the same date.
        long start = schedule.isAllDay() ? shiftDay(schedule.getStartTimestamp(), TimeZone.getDefault(), TimeZone.getTimeZone("UTC")) : schedule.getStartTimestamp();
        values.put(Events.DTSTART, start);
        // An all-day event spans one day (86,400,000 ms); a timed one lasts one hour (3,600,000
        // ms).
        values.put(Events.DTEND, start + (schedule.isAllDay() ? 86400000L : 3600000L));
        // All-day events carry UTC to match their UTC-midnight start; timed ones use the
        // schedule's zone, or the device zone when it has none.
        values.put(Events.EVENT_TIMEZONE, schedule.isAllDay() ? "UTC"
                : schedule.getTimezoneId() != null ? schedule.getTimezoneId() : TimeZone.getDefault().getID());
        // A colour of -1 means none, so the event keeps the calendar's colour.
        if (schedule.getColor() != -1) {
            values.put(Events.EVENT_COLOR, schedule.getColor());
        }
        return values;
    }

    /** Midnight of time's day in zone from, as midnight of the same date in zone to. */
    private static long shiftDay(long time, TimeZone from, TimeZone to) {
        Calendar source = Calendar.getInstance(from);
        source.setTimeInMillis(time);
        Calendar target = Calendar.getInstance(to);
        // Without clear(), the current time of day would stay in target and the result would not
        // be midnight.
        target.clear();
        // Example: from UTC+8 to UTC, a local midnight reads as that date in source and is rebuilt
        // at 00:00 UTC, 8 hours later in epoch terms.
        target.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        return target.getTimeInMillis();
    }

    /** The app's local calendar, created when missing; -1 without the provider or permission. */
    private static long calendarId() {
        try (Cursor cursor = resolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.ACCOUNT_NAME + " = ? AND " + Calendars.ACCOUNT_TYPE + " = ?", new String[]{ACCOUNT, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            // The first matching calendar is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // Without calendar permission, the provider throws a SecurityException, which is a
            // RuntimeException, so this yields -1.
            return -1;
        }
        // This point is reached only when the query found no calendar.
        ContentValues values = new ContentValues();
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.NAME, ACCOUNT);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        // The provider accepts a new calendar only from a sync adapter, so the URI names the
        // caller as one and carries the account name and type.
        Uri uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        try {
            Uri created = resolver().insert(uri, values);
            return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The resolver comes from the context held by SdkHelper, not from any caller.
     */
    private static ContentResolver resolver() {
        return SdkHelper.instance.getContext().getContentResolver();
    }
}
