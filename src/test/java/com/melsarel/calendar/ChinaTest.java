/*
 * Robolectric tests for the app's push entry points and for analytics and the push device id
 * waiting on user consent. The first test sends a notification-opened broadcast and then builds
 * the popup activity with an extraMap JSON string, checking which screens get started; started()
 * drains the application's queue of started activities until it reaches the wanted class. The
 * second launches the app through Start, logs an event and reads the device id before and after
 * tapping the consent button, then counts the TalkingData log lines. Idling the main looper
 * between steps lets posted and delayed work run before each assertion.
 */
package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.melsarel.calendar.china.receiver.PopupPushActivity;
import com.melsarel.calendar.common.JZWebActivity;
import com.melsarel.calendar.common.spi.IPushServiceFactory;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.profile.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** The china pieces: push receiver and popup screen, analytics and push id behind consent. */
@RunWith(RobolectricTestRunner.class)
public class ChinaTest {

    /**
     * Shared by both tests and by started(); its shadow holds the queue of activities the app
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedPushOpensItsScreenOrWebPage() {
        // setPackage limits the broadcast to this app's own receiver, and extraMap carries the
        // route as a JSON string rather than as nested extras.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", "关于").putExtra("extraMap", "{\"url\":\"/profile/about\"}"));
        // Runs the receiver and whatever it posts before the started screen is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Start.next() instanceof HomeActivity);
        // home routes a pushed page a second after it arrives
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Building AboutActivity from the intent that started() finds shows that the pushed route
        // resolved to that screen.
        Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup();

        // a phone maker's channel opens the popup screen instead; home is open now
        String page = System.getProperty(StubServer.BASE_PROPERTY) + "/files/about.html";
        // The page is an absolute URL on the stub server, so this route leads to the web screen
        // instead of an in-app screen.
        Activity popup = Robolectric.buildActivity(PopupPushActivity.class,
                new Intent().putExtra("extraMap", "{\"url\":\"" + page + "\"}")).setup().get();
        // The popup screen finishes at once after handing the message on.
        assertTrue(popup.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The web screen must receive exactly the URL given in extraMap.
        assertEquals(page, started(JZWebActivity.class).getStringExtra("url"));
    }

    /** The next activity of this class that the app started, skipping others. */
    private Intent started(Class<? extends Activity> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Implicit intents have no component and are skipped, as are starts of other classes; when
        // the queue runs out, getNextStartedActivity gives null and the next check throws, which
        // fails the test.
        while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void analyticsAndThePushIdWaitForConsent() {
        // The splash activity serves as the context for the analytics calls.
        Activity splash = Start.launch();
        // Clearing the log means only events logged from here on are counted below.
        ShadowLog.clear();
        JZServiceLoaderEx.load(ITCAgent.class).onEvent(splash, "click_share_weibo", "card");
        // Before consent the device id reads as an empty string.
        assertEquals("", JZServiceLoaderEx.load(IPushServiceFactory.class).getDeviceId());

        Start.click("同意");
        JZServiceLoaderEx.load(ITCAgent.class).onEvent(splash, "click_share_weibo", "card");
        assertFalse(JZServiceLoaderEx.load(IPushServiceFactory.class).getDeviceId().isEmpty());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TalkingData");
        // Exactly one TalkingData line: the event from before consent was dropped, not held back
        // and sent later.
        assertEquals(1, events.size());
        // The logged text begins with the event id and label joined by an underscore, then a
        // space.
        assertTrue(events.get(0).msg.startsWith("click_share_weibo_card "));
    }
}
