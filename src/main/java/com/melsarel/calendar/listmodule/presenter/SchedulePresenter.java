/*
 * Backs the schedule screens: each action builds a parameter map, posts it through HttpClient and
 * reports to host's handleEvent, mostly via MsgCallback, which sends its failures to fail. Adding,
 * editing, status changes and moving to the bin call startSync, which acts only when the sync
 * feature is on. Status changes, leaving a schedule and new tags are written to local tables on
 * ThreadUtils' background thread without the screen waiting. fetchSchedules is static, so it can
 * run without a presenter. Subclasses reuse host, fail and MsgCallback for their own screens.
 */
package com.melsarel.calendar.listmodule.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratato.sdk.common.callback.Callback2;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.callback.SimpleCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.biz.ScheduleRecycleBiz;
import com.melsarel.calendar.common.database.biz.TagsBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.service.SyncScheduleService;
import com.melsarel.calendar.common.spi.IPushServiceFactory;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.util.FeatureGate;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The schedule screens' work with the server: add, load, edit, complete, delete (to the recycle
 * bin) and leave schedules, the user's list, the quick tags and the date and time pickers.
 * Results go to the screen's handleEvent: 0 added (JZMsgBoxEntity), -1 the tags or the user's
 * list, 1365 a schedule loaded, 1638 saved, 273 changed (reload), 546 deleted and 1092 left.
 * Failures show the server's message.
 */
public class SchedulePresenter {
    /**
     * Both are checked and asked for together; if either is missing, both are requested.
     */
    private static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public interface DateCallback {
        void onDate(int year, int month, int day, String desc);
    }

    public interface TimeCallback {
        void onTime(int hour, int minute, String desc);
    }

    /**
     * Every result and failure of this class is sent to this activity.
     */
    protected final BaseActivity host;

    public SchedulePresenter(Activity activity) {
        // The cast needs a BaseActivity; any other Activity throws ClassCastException here.
        this.host = (BaseActivity) activity;
    }

    /**
     * Adds a schedule (hour -1: all day). With phone-calendar sync on, the calendar permissions
     * are asked for first (request 291) unless skipPermissionCheck, and the sync runs after the save.
     */
    public void addSchedule(int year, int month, int day, int hour, int minute, String title, String content, String link,
                            AddressEntity address, List<JZUserEntity> users, boolean skipPermissionCheck) {
        // When askCalendarPermission starts a request, the save is dropped, and nothing here
        // retries it.
        if (!skipPermissionCheck && askCalendarPermission()) {
            return;
        }
        Map<String, Object> params = params(year, month, day, hour, minute, title, content, link, address, users);
        // The device id comes from the push service implementation that JZServiceLoaderEx loads.
        params.put("device_id", JZServiceLoaderEx.load(IPushServiceFactory.class).getDeviceId());
        params.put("device_type", "Android");
        params.put("group", 1);
        HttpClient.request(RequestBuilder.post(ApiUrls.ADD_SCHEDULE, params), new MsgCallback(result -> {
            // The sync is queued before the screen hears of the save.
            startSync();
            host.handleEvent(0, result);
        }));
    }

    public void updateSchedule(String cid, int year, int month, int day, int hour, int minute, String title, String content, String link,
                               AddressEntity address, List<JZUserEntity> users, String androidId) {
        Map<String, Object> params = params(year, month, day, hour, minute, title, content, link, address, users);
        params.put("cid", cid);
        params.put("action", 1);
        // android_id is left out of the request when it is null or empty.
        if (!TextUtils.isEmpty(androidId)) {
            params.put("android_id", androidId);
        }
        // This is the same endpoint that updateStatus and removeMember use; this call sends the
        // full field set plus cid and action.
        HttpClient.request(RequestBuilder.post(ApiUrls.UPDATE_SCHEDULE, params), new MsgCallback(result -> {
            startSync();
            host.handleEvent(1638, result);
        }));
    }

    public void loadSchedule(String cid) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_DETAIL, params), new HttpCallback<ScheduleEntity>() {
            @Override
            protected void onSuccess(ScheduleEntity schedule, int code) {
                host.handleEvent(1365, schedule);
            }

            @Override
            protected void onFailure(int code, Object error) {
                fail(error);
            }
        });
    }

    /** The user's schedules, fetched into the schedule table, by time: handleEvent(-1, list). */
    public void loadData() {
        // Copied into an ArrayList<BaseHome> because List<ScheduleEntity> is not a List<BaseHome>
        // in Java generics.
        fetchSchedules(list -> host.handleEvent(-1, new ArrayList<BaseHome>(list)));
    }

    public void refresh() {
        loadData();
    }

    /**
     * Fetches the user's schedules into the schedule table (replacing it) and hands on all of
     * them by time, on the main thread; an empty list without a login.
     */
    public static void fetchSchedules(ResultCallback<List<ScheduleEntity>> callback) {
        // The answer is a two-level map of schedule lists, keyed by strings at both levels, and is
        // handed whole to ScheduleBiz.addReplace.
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE, null), new HttpCallback<HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>>>() {
            @Override
            protected void onSuccess(HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>> days, int code) {
                // Table writes and reads run off the main thread; the sorted list comes back
                // through runOnMainThread.
                ThreadUtils.execute(() -> {
                    List<ScheduleEntity> list;
                    // Locking ScheduleBiz.class keeps the replace and the read-back together
                    // against other code that locks the same class.
                    synchronized (ScheduleBiz.class) {
                        ScheduleBiz.addReplace(days);
                        list = ScheduleBiz.getAllList();
                    }
                    // A null read gives an empty list, and the copy keeps the sort away from the
                    // list ScheduleBiz returned.
                    List<ScheduleEntity> sorted = list == null ? new ArrayList<>() : new ArrayList<>(list);
                    // Sorts in ascending timestamp order, so 1000 comes before 2000; Long.compare
                    // avoids the overflow that a subtraction cast to int could give.
                    Collections.sort(sorted, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
                    ThreadUtils.runOnMainThread(() -> callback.onResult(sorted));
                });
            }

            @Override
            protected void onFailure(int code, Object error) {
                // A failed fetch yields an empty list and no error message.
                callback.onResult(new ArrayList<>());
            }
        });
    }

    /** Sets the schedules' status (2 completed, 1 not); then callback, or handleEvent(273) without one. */
    public void updateStatus(List<String> cids, int status, Callback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cids", cids);
        params.put("status", status);
        HttpClient.request(RequestBuilder.post(ApiUrls.UPDATE_SCHEDULE, params), new MsgCallback(result -> {
            // The local status change runs in the background; the sync and the screen's answer do
            // not wait for it.
            ThreadUtils.execute(() -> ScheduleBiz.updateStatus(cids, status));
            startSync();
            if (callback != null) {
                // The callback gets only the message text; without a callback, the screen gets the
                // whole box.
                callback.onResult(result.text);
            } else {
                host.handleEvent(273, result);
            }
        }));
    }

    /** Moves the schedules to the recycle bin; then callback, or handleEvent(546) without one. */
    public void hide(List<String> cids, Callback2<String> callback) {
        // Goes through ScheduleRecycleBiz, not through a request made in this class.
        ScheduleRecycleBiz.hide(cids, new SimpleCallback() {
            @Override
            public void onSuccess() {
                startSync();
                if (callback != null) {
                    callback.onResult("");
                } else {
                    host.handleEvent(546, null);
                }
            }

            @Override
            public void onFailure() {
                // The failure text is built here and shown through fail, like a server error.
                fail(new JZMsgBoxEntity("删除失败，请稍后再试。", "face_0"));
            }
        });
    }

    /** Leaves a schedule someone else made: handleEvent(1092). */
    public void exitSchedule(String cid) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        HttpClient.request(RequestBuilder.post(ApiUrls.UNFOLLOW_SCHEDULE, params), new MsgCallback(result -> {
            // The local row is removed in the background while the screen is told at once.
            ThreadUtils.execute(() -> ScheduleBiz.deleteByCid(cid));
            host.handleEvent(1092, result);
        }));
    }

    /** Takes a member off the schedule: handleEvent(273). */
    public void removeMember(ScheduleEntity schedule, String userId) {
        List<String> ids = new ArrayList<>();
        // Every member other than userId is kept, in order; with members a, b and c and userId b,
        // user_list becomes [a, c]. If userId appears twice, both entries are dropped.
        for (JZUserEntity user : schedule.getUser_list()) {
            if (!user.id.equals(userId)) {
                ids.add(user.id);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cid", schedule.getId());
        params.put("user_list", ids);
        HttpClient.request(RequestBuilder.post(ApiUrls.UPDATE_SCHEDULE, params), new MsgCallback(result -> host.handleEvent(273, result)));
    }

    /** Today's quick tags, fetched once a day: handleEvent(-1, list). */
    public void loadTags() {
        ThreadUtils.execute(() -> {
            List<TagEntity> tags = TagsBiz.getTagsFromDB();
            // A non-empty stored list ends the call without a request; a null or empty one falls
            // through to the server.
            if (tags != null && !tags.isEmpty()) {
                ThreadUtils.runOnMainThread(() -> host.handleEvent(-1, tags));
                return;
            }
            HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_TAGS, null), new ListHttpCallback<TagEntity>() {
                @Override
                protected void onSuccess(List<TagEntity> list, int code) {
                    // The tags are stored in the background; the screen gets the list without
                    // waiting.
                    ThreadUtils.execute(() -> TagsBiz.insertTagsToDB(list));
                    host.handleEvent(-1, list);
                }
            });
        });
    }

    /** Tells the server a tag was used, so it comes first among the user's tags. */
    public void addTag(String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        // The answer is ignored, but a failure still shows through fail.
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_TAG_ADD, params), new MsgCallback(result -> {
        }));
    }

    /** A date picker from today on (any date with allowPast); year 0 or less starts it at today. */
    public void showDatePicker(boolean allowPast, int currentYear, int year, int month, int day, DateCallback callback) {
        Calendar start = Calendar.getInstance();
        if (year > 0) {
            // Calendar months are 0-based, so month 3 is set as 2; the picker's answer is turned
            // back with m + 1.
            start.set(year, month - 1, day);
        }
        // desc is year-month-day without zero padding, followed by the lunar date from UserUtils.
        DatePickerDialog dialog = new DatePickerDialog(host, (view, y, m, d) -> callback.onDate(y, m + 1, d,
                String.format(Locale.CHINA, "%d-%d-%d %s", y, m + 1, d, UserUtils.getLunarDate(y, m + 1, d))),
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (!allowPast) {
            // The minimum is one second before now, so earlier days cannot be picked.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
    }

    /** A time picker; its 全天 button answers hour and minute -1. */
    public void showTimePicker(int hour, int minute, TimeCallback callback) {
        TimePicker picker = new TimePicker(host);
        picker.setIs24HourView(true);
        // A negative hour, as for all day, leaves the picker at its own default time.
        if (hour >= 0) {
            picker.setHour(hour);
            picker.setMinute(minute);
        }
        new AlertDialog.Builder(host).setView(picker)
                .setPositiveButton("确定", (d, w) -> callback.onTime(picker.getHour(), picker.getMinute(),
                        String.format(Locale.CHINA, "%02d:%02d", picker.getHour(), picker.getMinute())))
                .setNeutralButton("全天", (d, w) -> callback.onTime(-1, -1, "全天"))
                .setNegativeButton("取消", null)
                .show();
    }

    private boolean askCalendarPermission() {
        // With sync off, permission is never asked for and the save goes ahead.
        if (!FeatureGate.isSyncEnabled()) {
            return false;
        }
        for (String permission : CALENDAR_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is posted to the UI thread, and the answer comes back to the host's
                // onRequestPermissionsResult with code 291.
                host.runOnUiThread(() -> ActivityCompat.requestPermissions(host, CALENDAR_PERMISSIONS, 291));
                return true;
            }
        }
        return false;
    }

    /** Syncs the phone calendar with the server's schedules when the setting is on. */
    private void startSync() {
        if (FeatureGate.isSyncEnabled()) {
            // Queues the sync service with a bare intent that names it.
            SyncScheduleService.enqueueWork(host, new Intent(host, SyncScheduleService.class));
        }
    }

    private static Map<String, Object> params(int year, int month, int day, int hour, int minute, String title, String content, String link,
                                              AddressEntity address, List<JZUserEntity> users) {
        Map<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        params.put("hour", hour);
        // minute is forced to -1 whenever hour is -1, so hour -1 with minute 30 sends minute -1.
        params.put("minute", hour == -1 ? -1 : minute);
        params.put("title", title);
        // Empty content and link are left out rather than sent as empty strings.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(link)) {
            params.put("link", link);
        }
        if (address != null) {
            params.put("location", address);
        }
        params.put("timezone", AppConfig.getInstance().getTimezone());
        // A null users list sends no user_list key, while an empty one sends an empty list.
        if (users != null) {
            List<String> ids = new ArrayList<>();
            for (JZUserEntity user : users) {
                ids.add(user.id);
            }
            params.put("user_list", ids);
        }
        return params;
    }

    protected void fail(Object error) {
        // JZHttpErrorModel.messageOf picks the message. A message box is shown as is, any other
        // value becomes its text in a new box, and the code passed on is always 0.
        Object text = JZHttpErrorModel.messageOf(error);
        host.handleRequestFailure(0, text instanceof JZMsgBoxEntity ? text : new JZMsgBoxEntity(String.valueOf(text), "face_0"));
    }

    /** A reply that is a message box: to onResult on success, shown on failure. */
    public class MsgCallback extends HttpCallback<JZMsgBoxEntity> {
        /**
         * Run only on success; failures go instead to fail on the presenter that created this
         * inner-class callback, subclasses included.
         */
        private final Callback2<JZMsgBoxEntity> onResult;

        public MsgCallback(Callback2<JZMsgBoxEntity> onResult) {
            this.onResult = onResult;
        }

        @Override
        protected void onSuccess(JZMsgBoxEntity result, int code) {
            onResult.onResult(result);
        }

        @Override
        protected void onFailure(int code, Object error) {
            fail(error);
        }
    }
}
