/*
 * Places the home-screen widgets under Robolectric and checks what they draw. place() binds a
 * widget through the shadowed AppWidgetManager and starts its configure activity, which queues
 * jobs and periodic work. refresh() runs the pending widget jobs by calling onHandleWork directly
 * and waits until every given widget has redrawn its temperature. The expected texts are read
 * straight from the server's URLs with Gson. Before each test, start() resets WorkManager's
 * singleton and JobIntentService's enqueuer cache; after each test, logOut() clears the saved
 * user.
 */
package com.melsarel.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.bratato.googlepay.service.OrderCheckService;
import com.bratato.sdk.common.prefs.Prefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.service.HandleJZCalendarService;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.widget.activity.JZLargeConfigActivity;
import com.melsarel.calendar.widget.activity.JZNormalConfigActivity;
import com.melsarel.calendar.widget.activity.JZSmallConfigActivity;
import com.melsarel.calendar.widget.provider.JZWidgetLargeProvider;
import com.melsarel.calendar.widget.provider.JZWidgetNormalProvider;
import com.melsarel.calendar.widget.provider.JZWidgetSmallProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/** The home-screen widgets, placed as a launcher places them: configure screen, jobs, workers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed in the tests, so widgets can be created, dropped and their drawn views read.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /**
     * Each test is a new process to WorkManager (which the app sets up on its first use) and to
     * JobIntentService: both forget earlier tests' applications.
     */
    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        // The static cache holds one enqueuer per service component; emptying it makes the next
        // enqueue build one for this test's application.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void logOut() {
        // Saving null logs the user out, so a later test starts without the previous test's user.
        UserUtils.saveUser(null);
    }

    @Test
    public void placedWidgetsShowTheDayAndItsCardsAndRefresh() throws Exception {
        // A user with a schedule in this hour: it comes first among the day's cards.
        JZUserEntity user = new JZUserEntity();
        user.id = "widget";
        user.token = "token-widget";
        UserUtils.saveUser(user);
        Calendar now = Calendar.getInstance();
        Map<String, Object> schedule = new HashMap<>();
        schedule.put("year", now.get(Calendar.YEAR));
        schedule.put("month", now.get(Calendar.MONTH) + 1);
        schedule.put("day", now.get(Calendar.DAY_OF_MONTH));
        // The schedule is set for the current hour, so it is today's first card.
        schedule.put("hour", now.get(Calendar.HOUR_OF_DAY));
        schedule.put("minute", 0);
        schedule.put("title", "读书会");
        boolean[] added = new boolean[1];
        HttpClient.request(RequestBuilder.post(ApiUrls.ADD_SCHEDULE, schedule), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                added[0] = true;
            }
        });
        // Waits for the add request to succeed before any widget is placed.
        StubServer.await(() -> added[0]);

        int small = place(JZWidgetSmallProvider.class, R.layout.layout_widget_small, JZSmallConfigActivity.class);
        // A new user is asked for consent first; agreeing places the widget.
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.msgbox_buttons)).getChildAt(0).performClick();
        // Agreeing stores the consent flag in Prefs.
        assertTrue(Prefs.instance.getBoolean("allowProtocol", false));
        int normal = place(JZWidgetNormalProvider.class, R.layout.layout_widget_normal, JZNormalConfigActivity.class);
        int large = place(JZWidgetLargeProvider.class, R.layout.layout_widget_large, JZLargeConfigActivity.class);
        // Runs the jobs all three configure screens queued, then waits for each widget to draw.
        refresh(small, normal, large);

        // Today's slots are keyed by (hour + 1) / 2 in integer division: hour 0 gives "0", hour 13
        // gives "7", hour 23 gives "12".
        JsonObject slot = today(ApiUrls.WEATHER).getAsJsonObject(String.valueOf((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2));
        // Math.round rounds half up, so 21.5 is shown as "22°" and 21.4 as "21°".
        String temperature = Math.round(slot.get("temperature").getAsDouble()) + "°";
        JsonObject trend = today(ApiUrls.TREND).getAsJsonObject(String.valueOf((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2));
        // Every widget size shows the same temperature and counts for that slot.
        for (int id : new int[]{small, normal, large}) {
            assertEquals(temperature, text(id, R.id.widget_temperature));
            assertEquals("宜 " + trend.get("good").getAsInt(), text(id, R.id.widget_good));
            assertEquals("忌 " + trend.get("bad").getAsInt(), text(id, R.id.widget_bad));
        }
        // Cards: the schedule, the first hot news item, then the day's cards, four at most; the
        // large shows the first.
        String news = get(ApiUrls.WEIBO_NEWS, JsonArray.class).get(0).getAsJsonObject().get("title").getAsString();
        ViewGroup cards = (ViewGroup) view(normal, R.id.widget_cards);
        // Exactly four cards are drawn in the normal widget.
        assertEquals(4, cards.getChildCount());
        assertEquals("读书会", ((TextView) cards.getChildAt(0).findViewById(R.id.card_left)).getText().toString());
        // The time is the schedule's hour with zero minutes, padded: hour 9 shows "09:00".
        assertEquals(String.format("%02d:00", now.get(Calendar.HOUR_OF_DAY)), ((TextView) cards.getChildAt(0).findViewById(R.id.card_right)).getText().toString());
        assertEquals(news, ((TextView) cards.getChildAt(1).findViewById(R.id.card_left)).getText().toString());
        assertEquals("读书会", text(large, R.id.card_left));
        assertEquals(7, ((ViewGroup) view(large, R.id.widget_nav)).getChildCount());
        // WorkManager runs on the app's own set-up, no initializer's: the widgets' periodic work
        // (queued by now) has job ids apart from the app's, the order check's among them, and the
        // almanac import queued at the start is still there.
        assertNull(app.getPackageManager().resolveContentProvider(app.getPackageName() + ".workmanager-init", 0));
        // get() blocks until WorkManager answers for the large widget's unique work.
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("largeWorkerUnique").get();
        assertEquals(HandleJZCalendarService.class.getName(), app.getSystemService(JobScheduler.class).getPendingJob(5).getService().getClassName());
        int orderCheck = ReflectionHelpers.getStaticField(OrderCheckService.class, "JOB_ID");
        Configuration work = WorkManagerImpl.getInstance(app).getConfiguration();
        // The order check's job id must lie outside WorkManager's inclusive range of scheduler
        // ids, below the minimum or above the maximum.
        assertTrue(orderCheck < work.getMinJobSchedulerId() || orderCheck > work.getMaxJobSchedulerId());

        // The refresh button sends the refresh broadcast; its job draws the widget again.
        view(small, R.id.icon_refresh).performClick();
        // Delivers the refresh broadcast on the main looper, which queues the job run next.
        shadowOf(Looper.getMainLooper()).idle();
        refresh(small);
        assertEquals(temperature, text(small, R.id.widget_temperature));
    }

    @Test
    public void removingOneWidgetLeavesTheOthersRefreshing() throws Exception {
        // Consent is given beforehand, so no consent dialog appears when placing.
        Prefs.instance.putBoolean("allowProtocol", true);
        int first = place(JZWidgetSmallProvider.class, R.layout.layout_widget_small, JZSmallConfigActivity.class);
        int second = place(JZWidgetSmallProvider.class, R.layout.layout_widget_small, JZSmallConfigActivity.class);
        place(JZWidgetNormalProvider.class, R.layout.layout_widget_normal, JZNormalConfigActivity.class);
        refresh(first, second);

        // The first small widget is removed, but not as the last of its size, so only the deleted
        // broadcast is sent.
        remove(JZWidgetSmallProvider.class, first, false);
        // The small widgets' unique work has a single entry, read at index 0.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("smallWorkerUnique").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // Its periodic run refreshes the small widget that is left.
        WorkManagerImpl.getInstance(app).startWork(work.getId().toString());
        // The work's run shows up as a pending scheduler job, which the next refresh runs.
        StubServer.await(() -> app.getSystemService(JobScheduler.class).getPendingJob(2) != null);
        refresh(second);
        // The small widget that remains has redrawn a temperature ending in the degree sign.
        assertTrue(text(second, R.id.widget_temperature).endsWith("°"));

        remove(JZWidgetSmallProvider.class, second, true);
        // Removing the last small widget cancels its work, while the normal widget's work stays
        // queued.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("smallWorkerUnique").get().get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("normalWorkerUnique").get().get(0).getState());
        // The small widgets' enable flag is removed from the default shared preferences.
        assertFalse(app.getSharedPreferences(app.getPackageName() + "_preferences", 0).contains("small_enable"));
    }

    /** The launcher binds a new widget and opens its configure screen; returns the widget's id. */
    private int place(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Activity> configure) {
        // The shadow creates the widget with the given provider and layout and returns its new id.
        int id = shadowOf(manager).createWidget(provider, layout);
        // The configure screen receives the widget id exactly as a launcher sends it, with the
        // CONFIGURE action.
        Robolectric.buildActivity(configure, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        return id;
    }

    /** The launcher drops a widget: its provider hears of it (and of the last of its size going). */
    private void remove(Class<? extends AppWidgetProvider> provider, int id, boolean last) {
        ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(manager), "widgetInfos")).remove(id);
        ComponentName component = new ComponentName(app, provider);
        // The broadcast is addressed to the provider's component, so only that provider receives
        // it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        if (last) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(component));
        }
        // Lets the receivers and the work they post run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the queued widget jobs as JobScheduler would and waits until these widgets are drawn. */
    private void refresh(int... ids) throws Exception {
        for (int id : ids) {
            ((TextView) view(id, R.id.widget_temperature)).setText("");
        }
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Only services in the widget package are run; other apps' jobs, such as the almanac
            // import, stay pending.
            if (job.getService().getClassName().startsWith("com.melsarel.calendar.widget.")) {
                // Cancelled before running, so a later refresh() finds only jobs queued after this
                // one.
                scheduler.cancel(job.getId());
                Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                // Each job's service is built and created, then its work runs synchronously
                // through the protected method.
                work.invoke(Robolectric.buildService(type).create().get(), new Intent());
            }
        }
        for (int id : ids) {
            StubServer.await(() -> !text(id, R.id.widget_temperature).isEmpty());
        }
    }

    private android.view.View view(int widget, int id) {
        // The shadow inflates the widget's latest remote views, so the returned view shows its
        // current drawing.
        return shadowOf(manager).getViewFor(widget).findViewById(id);
    }

    private String text(int widget, int id) {
        return ((TextView) view(widget, id)).getText().toString();
    }

    /** Today's slots of a trend-shaped answer of the server. */
    private static JsonObject today(String url) throws Exception {
        // The answer is keyed by date; %tF formats today as year-month-day, and that entry holds
        // the day's slots.
        return get(url, JsonObject.class).getAsJsonObject(String.format("%tF", Calendar.getInstance()));
    }

    private static <T> T get(String url, Class<T> type) throws Exception {
        // Fetches the URL directly, reads it as UTF-8 and parses it with Gson; the reader is
        // closed after parsing.
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }
}
