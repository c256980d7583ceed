/*
 * Drives the schedule screens of the app under Robolectric as a logged-in user. Each test saves a
 * user with UserUtils, adds schedules through the add screen or by posting to ApiUrls endpoints,
 * and opens screens by their Router paths. It then checks list rows, dialog text, screenshots and
 * the server's own answers. open() turns the next intent started by the shadowed application into
 * a built activity, and rows() lays out a RecyclerView to read its titles. post() blocks until an
 * HTTP callback fires. For the calendar-sync test, PhoneCalendar serves the platform calendar
 * authority from an in-memory SQLite database, and runJob() performs a JobIntentService's work
 * synchronously.
 */
package com.melsarel.calendar.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.R;
import com.melsarel.calendar.Screens;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.service.HandleJZCalendarService;
import com.melsarel.calendar.common.service.SyncScheduleService;
import com.melsarel.calendar.common.spi.IPushServiceFactory;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.ActivityStackManager;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** The schedule jobs, tried as a logged-in user would through the screens' routes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleJobsTest {
    /**
     * Application of the running test; its shadow records started intents and granted permissions,
     * and its content resolver reaches PhoneCalendar.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started before each test, ahead of any login, request or screen.
        StubServer.start();
        // screens of earlier tests belong to their own application
        for (Activity old; (old = ActivityStackManager.getInstance().getTopActivity()) != null; ) {
            // The loop runs until the manager reports no top activity, so every leftover entry is
            // removed one at a time, top first.
            ActivityStackManager.getInstance().remove(old);
        }
    }

    @Test
    public void monthViewListsTheSelectedDaysSchedules() {
        runJob(HandleJZCalendarService.class); // the almanac that only the month view reads
        login("month");
        // Tomorrow at 9:00 gets a timed schedule, and the day after gets an all-day one (hour -1),
        // so only one of them belongs to the selected day.
        Calendar day = daysAhead(1);
        add(day, 9, "晨跑");
        add(daysAhead(2), -1, "体检");
        Activity calendar = open("/home/jzCalendar", null);
        // Either outcome of the screen's first load ends this wait: rows in the list, or the
        // no-content view shown.
        StubServer.await(() -> rows(calendar).size() > 0 || calendar.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);
        com.haibin.calendarview.CalendarView view = calendar.findViewById(R.id.calendarView);
        // Calendar.MONTH is zero-based, so one is added, the same way schedule() and date() send
        // months.
        view.scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        StubServer.await(() -> rows(calendar).contains("晨跑"));
        Screens.save(calendar, "calendar-month");
        // The all-day schedule lies on the following day, so the selected day lists exactly one
        // row.
        assertEquals(1, rows(calendar).size());
    }

    @Test
    public void addRefusesThePastAndEditChangesTheTitle() {
        login("adder");
        // Yesterday at 9:00 is passed as the screen's date extras, so saving must be refused.
        Activity past = open("/home/addSchedule", date(daysAhead(-1), 9));
        ((EditText) past.findViewById(R.id.title_edit)).setText("例会");
        past.findViewById(R.id.ok_btn).performClick();
        // dialogText() returns an empty string when no dialog is showing, so this also fails if
        // nothing was refused.
        assertEquals(app.getString(R.string.cannot_before_schedule), dialogText());
        Screens.save(past, "add-schedule-past");
        // Dismisses the refusal dialog by its button label before the next screen opens.
        clickDialog("哦。");

        add(daysAhead(1), 9, "例会");
        // The user is new (login() makes a fresh id), so the only "id" match in the list answer
        // belongs to the schedule just added; \w+ stops at the closing quote.
        Matcher id = Pattern.compile("\"id\":\"(\\w+)\"").matcher(post(ApiUrls.SCHEDULE, null));
        assertTrue(id.find());
        Bundle extras = new Bundle();
        extras.putString("cid", id.group(1));
        Activity edit = open("/home/editSchedule", extras);
        // Waits until the screen has filled the field with the stored title, so the new title is
        // typed over loaded data.
        StubServer.await(() -> "例会".equals(text(edit, R.id.title_edit)));
        ((EditText) edit.findViewById(R.id.title_edit)).setText("周例会");
        Screens.save(edit, "edit-schedule");
        edit.findViewById(R.id.ok_btn).performClick();
        // Saving finishes the edit screen; the server is checked only after that.
        StubServer.await(edit::isFinishing);
        // The detail endpoint is queried by the same cid, and its answer must now hold the new
        // title.
        assertTrue(post(ApiUrls.SCHEDULE_DETAIL, Collections.singletonMap("cid", id.group(1))).contains("周例会"));
    }

    @Test
    public void myScheduleMovesOneToTheRecycleBin() {
        login("mine");
        add(daysAhead(1), 9, "晨跑");
        add(daysAhead(3), -1, "体检");
        Activity mine = open("/list/mySchedule", null);
        // Both schedules must be listed before a row is picked by its position.
        StubServer.await(() -> rows(mine).size() == 2);
        Screens.save(mine, "my-schedule");
        RecyclerView list = mine.findViewById(R.id.recy_view);
        // Child 1 is the second row, the schedule three days ahead; the test expects the first
        // title to be the one left afterwards.
        View row = list.getChildAt(1).findViewById(R.id.schedule_content);
        // A long click, then a click on the same row, then del_btn and the confirm label, perform
        // the deletion.
        row.performLongClick();
        row.performClick();
        mine.findViewById(R.id.del_btn).performClick();
        clickDialog("确定");
        StubServer.await(() -> rows(mine).equals(Collections.singletonList("晨跑")));

        Activity recycle = open("/list/scheduleRecycleList", null);
        // The recycle list shows exactly the deleted title.
        StubServer.await(() -> rows(recycle).equals(Collections.singletonList("体检")));
        Screens.save(recycle, "schedule-recycle");
    }

    @Test
    public void detailsShowTheScheduleAndAnInviteSecretLetsAnotherUserJoin() {
        login("alice");
        // Added by a direct post, so only the returned id is needed, not the add screen.
        String cid = id(post(ApiUrls.ADD_SCHEDULE, schedule(daysAhead(2), 15, "读书会")));
        Bundle extras = new Bundle();
        extras.putString("id", cid);
        // The details screen takes the schedule id under the "id" extra.
        Activity details = open("/details/scheduleDetails", extras);
        StubServer.await(() -> "读书会".equals(text(details, R.id.title_tv)));
        Screens.save(details, "schedule-details");
        // Registers the share target package so the share sheet's first option can start it.
        shadowOf(app.getPackageManager()).installPackage(wechat());
        details.findViewById(R.id.share_view).performClick();
        // The sheet is the first child of the latest dialog's content frame; its first child is
        // the option clicked next.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(0).performClick();
        Intent[] toWechat = new Intent[1];
        // A one-element array lets the lambda keep the intent it consumed; the wait ends as soon
        // as one activity start is recorded.
        StubServer.await(() -> (toWechat[0] = shadowOf(app).getNextStartedActivity()) != null);
        String url = toWechat[0].getExtras().getString("_wxwebpageobject_webpageUrl");
        // 13 is the length of "share_secret=", so everything after the marker is kept; for
        // "…?share_secret=abc" the secret is "abc".
        String secret = url.substring(url.indexOf("share_secret=") + 13);

        // Replacing the saved user makes every later request and screen act as the second user.
        login("bob");
        Bundle invite = new Bundle();
        invite.putString("share_secret", secret);
        Activity accept = open("/list/scheduleInviteAccept", invite);
        StubServer.await(() -> "读书会".equals(text(accept, R.id.title_tv)));
        accept.findViewById(R.id.agree_btn).performClick();
        // The agree button's result is shown in a dialog whose text contains the joined message.
        StubServer.await(() -> dialogText().contains("已加入日程"));
        Screens.save(accept, "schedule-invite-accept");
        clickDialog("确定");
        Activity mine = open("/list/mySchedule", null);
        // The joined schedule now appears in the second user's own list.
        StubServer.await(() -> rows(mine).contains("读书会"));
    }

    @Test
    public void anInviteSentToAContactIsJoinedFromItsMessage() {
        Map<String, Object> wechat = new HashMap<>();
        wechat.put("login_way", "wechat");
        wechat.put("code", "bob" + System.nanoTime());
        // The second user is logged in by the server's LOGIN answer, parsed into a JZUserEntity; a
        // nanoTime code makes each run's login differ.
        JZUserEntity bob = new Gson().fromJson(post(ApiUrls.LOGIN, wechat), JZUserEntity.class);
        // The first user is saved last, so the following posts act as that user.
        JZUserEntity alice = login("alice");
        String first = id(post(ApiUrls.ADD_SCHEDULE, schedule(daysAhead(2), 15, "读书会")));
        // The share answer's "share_secret" field is read from its JSON and sent as the only
        // parameter of the accept request.
        Map<String, Object> invite = Collections.singletonMap("share_secret", new Gson().fromJson(
                post(ApiUrls.SCHEDULE_SHARE, Collections.singletonMap("cid", first)), JsonObject.class).get("share_secret").getAsString());
        UserUtils.saveUser(bob);
        // The second user joins the first schedule before the invite of the next one is sent.
        post(ApiUrls.SCHEDULE_INVITE_ACCEPT, invite);

        UserUtils.saveUser(alice);
        Bundle extras = new Bundle();
        String cid = id(post(ApiUrls.ADD_SCHEDULE, schedule(daysAhead(3), 10, "茶话会")));
        // The send screen receives the schedule as the raw detail answer under "schedule_json".
        extras.putString("schedule_json", post(ApiUrls.SCHEDULE_DETAIL, Collections.singletonMap("cid", cid)));
        Activity send = open("/list/scheduleInviteSend", extras);
        RecyclerView contacts = send.findViewById(R.id.recy_view);
        // The contact list must hold six entries before position five is clicked.
        StubServer.await(() -> contacts.getAdapter().getItemCount() == 6);
        // Running posted main-thread work lets the RecyclerView bind its view holders, so
        // findViewHolderForAdapterPosition finds them.
        shadowOf(Looper.getMainLooper()).idle();
        contacts.findViewHolderForAdapterPosition(5).itemView.performClick();
        send.findViewById(R.id.ok_btn).performClick();
        // The send is confirmed by a dialog with exactly this text.
        StubServer.await(() -> dialogText().equals("邀请已发送。"));
        Screens.save(send, "schedule-invite-send");

        UserUtils.saveUser(bob);
        // The second user's message list is opened to find the invite.
        RecyclerView messages = open("/social/messageList", null).findViewById(R.id.recy_view);
        // Clicking position 1 is done only once three entries are listed.
        StubServer.await(() -> messages.getAdapter().getItemCount() == 3);
        messages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click starts an activity itself; its recorded intent is consumed and built here.
        Activity thread = open(shadowOf(app).getNextStartedActivity());
        // The thread's accept button becomes visible only after the invite has loaded.
        StubServer.await(() -> thread.findViewById(R.id.ok_btn).getVisibility() == View.VISIBLE);
        Screens.save(thread, "schedule-invite-message");
        thread.findViewById(R.id.ok_btn).performClick();
        // peek leaves the intent queued, so the next line can still consume it.
        StubServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Accepting opens the invited schedule, whose id arrives as the "id" extra.
        assertEquals(cid, open(shadowOf(app).getNextStartedActivity()).getIntent().getStringExtra("id"));
        // The message list answer must show the invite's changed calendar_message_status.
        assertTrue(post(ApiUrls.MESSAGE_LIST, null).contains("\"calendar_message_status\":2"));
        Activity mine = open("/list/mySchedule", null);
        StubServer.await(() -> rows(mine).contains("茶话会"));
    }

    @Test
    public void phoneCalendarSyncTakesSchedulesBothWays() {
        login("sync");
        // The schedule exists on the server before any sync, so the first sync must write it to
        // the phone.
        String cid = id(post(ApiUrls.ADD_SCHEDULE, schedule(daysAhead(1), 10, "牙医")));
        // Registers PhoneCalendar under CalendarContract.AUTHORITY, so every calendar query and
        // write of the app lands in its in-memory tables.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Sync runs only with this preference switched on.
        SpUtils.put(app, "SyncScheduleSwitch", true);
        // Supplies a fixed device id for the sync; it is unregistered in the finally block so
        // later tests see none.
        JZServiceLoaderEx.register(IPushServiceFactory.class, new IPushServiceFactory() {
            @Override
            public String getDeviceId() {
                return "device-1";
            }
        });
        try {
            boolean[] fetched = new boolean[1];
            // The callback sets the flag once the schedules are fetched, and the wait depends on
            // it.
            SchedulePresenter.fetchSchedules(list -> fetched[0] = true);
            StubServer.await(() -> fetched[0]);
            runJob(SyncScheduleService.class);
            // The events table was empty, so the one synced schedule is its only row.
            assertEquals(Collections.singletonList("牙医"), events());
            Map<String, Object> detail = Collections.singletonMap("cid", cid);
            // That row is the table's first, so SQLite gives it _id 1, and the server must record
            // "1" as the schedule's android_id.
            StubServer.await(() -> post(ApiUrls.SCHEDULE_DETAIL, detail).contains("\"android_id\":\"1\""));

            ContentValues swim = new ContentValues();
            swim.put(CalendarContract.Events.CALENDAR_ID, 1);
            swim.put(CalendarContract.Events.TITLE, "游泳");
            swim.put(CalendarContract.Events.DTSTART, daysAhead(2).getTimeInMillis());
            // An event created directly in the phone's calendar 1, which the next sync must
            // upload.
            app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, swim);
            // The flag is true from the previous fetch, so this callback clears it and the wait is
            // inverted.
            SchedulePresenter.fetchSchedules(list -> fetched[0] = false);
            StubServer.await(() -> !fetched[0]);
            runJob(SyncScheduleService.class);
            // The server's list shows the phone's event after the sync.
            StubServer.await(() -> post(ApiUrls.SCHEDULE, null).contains("游泳"));

            // linked on another phone, added here; deleted here, it is cancelled, not added back
            String checkup = id(post(ApiUrls.ADD_SCHEDULE, schedule(daysAhead(3), 9, "体检")));
            Map<String, Object> linked = new HashMap<>();
            linked.put("cid", checkup);
            linked.put("android_id", "77");
            // At this point the events table holds rows 1 and 2, so 77 names no phone event, as if
            // linked on another device.
            post(ApiUrls.UPDATE_ANDROID_ID, linked);
            SchedulePresenter.fetchSchedules(list -> fetched[0] = true);
            StubServer.await(() -> fetched[0]);
            runJob(SyncScheduleService.class);
            // Fails with the title as message if the sync did not insert the event.
            long event = eventId("体检");
            Map<String, Object> checkupDetail = Collections.singletonMap("cid", checkup);
            // The server's android_id must now be the local row's id rather than 77.
            StubServer.await(() -> post(ApiUrls.SCHEDULE_DETAIL, checkupDetail).contains("\"android_id\":\"" + event + "\""));
            app.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event), null, null);
            // the app restarts: the mapping rows are read from the database again
            AppHolder.instance.getDaoSession().clear();
            SchedulePresenter.fetchSchedules(list -> fetched[0] = false);
            StubServer.await(() -> !fetched[0]);
            runJob(SyncScheduleService.class);
            StubServer.await(() -> post(ApiUrls.SCHEDULE_DETAIL, checkupDetail).contains("\"status\":3"));
            // The cancelled schedule must not be written back to the phone calendar.
            assertFalse(events().contains("体检"));
        } finally {
            // Runs even when an assertion fails, so the registered factory never leaks into later
            // tests.
            JZServiceLoaderEx.unregister(IPushServiceFactory.class);
        }
    }

    // --- helpers ---

    /** Does a queued background job's work, as the device's job scheduler would. */
    private static void runJob(Class<? extends JobIntentService> service) {
        try {
            // onHandleWork is protected, so it is found on JobIntentService and made accessible,
            // then called on a service set up for the given class with an empty intent.
            Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(Robolectric.setupService(service), new Intent());
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError, so the test fails instead of
            // silently skipping the job.
            throw new AssertionError(e);
        }
    }

    private static JZUserEntity login(String name) {
        JZUserEntity user = new JZUserEntity();
        // The nanoTime suffix gives each call an id and token different from every earlier one,
        // even for the same name.
        user.id = name + System.nanoTime();
        user.token = "token-" + user.id;
        user.nickname = name;
        // Saving makes this the current user for HTTP requests and screens until another user is
        // saved.
        UserUtils.saveUser(user);
        return user;
    }

    private static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, and negative counts go back; for example, one
        // day after Jan 31 is Feb 1.
        day.add(Calendar.DATE, days);
        return day;
    }

    private static Map<String, Object> schedule(Calendar day, int hour, String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("year", day.get(Calendar.YEAR));
        // Months are sent 1-based: Calendar.MONTH 0 becomes 1.
        params.put("month", day.get(Calendar.MONTH) + 1);
        params.put("day", day.get(Calendar.DAY_OF_MONTH));
        params.put("hour", hour);
        // Minutes are always 0, so schedules fall on the whole hour given.
        params.put("minute", 0);
        params.put("title", title);
        return params;
    }

    /**
     * The same date fields as schedule(), but as extras that open the add screen on that date and
     * hour.
     */
    private static Bundle date(Calendar day, int hour) {
        Bundle extras = new Bundle();
        extras.putInt("year", day.get(Calendar.YEAR));
        extras.putInt("month", day.get(Calendar.MONTH) + 1);
        extras.putInt("day", day.get(Calendar.DAY_OF_MONTH));
        extras.putInt("hour", hour);
        extras.putInt("minute", 0);
        return extras;
    }

    /** Adds a schedule on the add screen (hour -1: all day). */
    private void add(Calendar day, int hour, String title) {
        Activity add = open("/home/addSchedule", date(day, hour));
        ((EditText) add.findViewById(R.id.title_edit)).setText(title);
        add.findViewById(R.id.ok_btn).performClick();
        // The add screen finishes once the save has gone through; callers rely on that before
        // reading lists.
        StubServer.await(add::isFinishing);
    }

    private static String id(String answer) {
        // JsonObject.get returns null when the answer has no "id", so a failed post ends in an
        // exception here.
        return new Gson().fromJson(answer, JsonObject.class).get("id").getAsString();
    }

    private static String text(Activity activity, int id) {
        // Running pending main-thread work first lets text set by finished loads appear before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** WeChat as installed on a phone, which takes the app's share requests. */
    private static PackageInfo wechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        // The application info carries the same package name as the package it belongs to.
        wechat.applicationInfo.packageName = wechat.packageName;
        return wechat;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; one that is dismissed, absent or without
        // msgbox_text yields an empty string.
        TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(com.bratato.sdk.common.R.id.msgbox_text) : null;
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Every button child is cast to TextView and clicked when its text equals the label; nothing
     * is clicked when no label matches.
     */
    private static void clickDialog(String label) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(com.bratato.sdk.common.R.id.msgbox_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
        // Lets the click's posted work, such as dismissing the dialog, run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long eventId(String title) {
        // Selects _id by exact title through PhoneCalendar, whose query passes the selection to
        // SQLite.
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            // Only the first matching row's id is returned.
            assertTrue(title, cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    private List<String> events() {
        List<String> titles = new ArrayList<>();
        // No selection, so every event's title is listed.
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE}, null, null, null)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    /** The phone's calendar provider: its calendars and events tables. */
    public static class PhoneCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database held only in memory, so each provider instance starts
            // with empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, account_name text, account_type text, name text,"
                    + " calendar_displayName text, calendar_access_level integer, ownerAccount text, visible integer, sync_events integer)");
            db.execSQL("create table events (_id integer primary key, calendar_id integer, title text, description text,"
                    + " eventLocation text, dtstart integer, dtend integer, allDay integer default 0, eventTimezone text, eventColor integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order go straight to SQLite.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; a failed insert returns -1 and so ends the
            // URI in "-1".
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only the row id in the URI's last segment is matched; for a URI without an id, that
            // segment is the table name and no row changes.
            return db.update(uri.getPathSegments().get(0), values, "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // As with update, only the row named by the URI's id is deleted.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Posts as the logged-in user and waits for the answer's text. */
    public static String post(String url, Map<String, Object> params) {
        // A one-element array lets both callbacks store the answer for the waiting thread.
        String[] answer = new String[1];
        HttpClient.request(RequestBuilder.post(url, params), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                answer[0] = data;
            }

            @Override
            protected void onFailure(int code, Object error) {
                // A failure stores its text and code, so the wait still ends and callers receive
                // that text.
                answer[0] = "failed " + code;
            }
        });
        StubServer.await(() -> answer[0] != null);
        return answer[0];
    }

    /** Opens a route as the app does and starts the screen it leads to. */
    private Activity open(String path, Bundle extras) {
        // Router starts the screen through the application, whose shadow records the intent
        // consumed next.
        Router.navigate(path, extras);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        try {
            // The component's class is loaded by name, and setup() runs the activity through
            // create, start and resume with the intent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The titles in a screen's schedule list. */
    private static List<String> rows(Activity activity) {
        // Pending main-thread work runs first, so data loaded by the screen reaches the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recy_view);
        // An exact 720×2000 px measure and layout make the RecyclerView attach children; only rows
        // that fit in that height are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            // Children without a title_tv view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
