package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.bratato.sdk.common.prefs.Prefs;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import server.StubServer;

/** The start: launcher, consent, the day's ad from the server stand-in, the home route. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs even after a failed assertion, so the setDown(true) of one test never reaches the next.
     */
    @After
    public void serverUp() {
        StubServer.setDown(false);
    }

    @Test
    public void firstLaunchAsksConsentAndShowsTheAdOnceADay() {
        Activity splash = Start.launch();
        // The single shown dialog is the consent box.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Start.click("同意");
        assertTrue(splash.isFinishing());
        JZAdsActivity ads = (JZAdsActivity) Start.next();
        StubServer.await(() -> ads.findViewById(R.id.root_layout).getAlpha() == 1);
        // Before any time passes, the countdown text ends in 4; moving the clock four seconds lets
        // it run out, and the ad screen finishes.
        assertTrue(ads.jumpView.getText().toString().endsWith("4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ads.isFinishing());
        assertTrue(homeReached());
        Calendar now = Calendar.getInstance();
        // The stored date has the form year-month-day, e.g. 2026-03-02, taken from today; it is
        // what lets the second launch skip the ad.
        assertEquals(String.format(Locale.CHINA, "%d-%02d-%02d", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)), SpUtils.get(ads, "adsShowDate", ""));

        // Clears the logs so that homeReached only finds the router line written by the second
        // launch.
        ShadowLog.clear();
        Activity again = Start.launch();
        // Still one shown dialog in total, so the second launch asked for no consent again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(again.isFinishing());
        JZAdsActivity noAd = (JZAdsActivity) Start.next();
        assertTrue(noAd.isFinishing());
        // Alpha stays 0: the ad never faded in on the second launch of the day.
        assertEquals(0f, noAd.findViewById(R.id.root_layout).getAlpha(), 0);
        assertTrue(homeReached());
    }

    @Test
    public void serverDownGoesHomeWithoutAd() {
        // Consent is stored beforehand, so launch shows no dialog and goes straight on.
        Prefs.instance.putBoolean("allowProtocol", true);
        StubServer.setDown(true);
        Start.launch();
        JZAdsActivity ads = (JZAdsActivity) Start.next();
        StubServer.await(ads::isFinishing);
        assertEquals(0f, ads.findViewById(R.id.root_layout).getAlpha(), 0);
        // A failed fetch records no show date.
        assertEquals("", SpUtils.get(ads, "adsShowDate", ""));
        assertTrue(homeReached());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        Activity splash = Start.launch();
        Start.click("不同意");
        assertTrue(splash.isFinishing());
        // Refusing starts no further activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(Prefs.instance.getBoolean("allowProtocol", false));
    }

    @Test
    public void theNotificationPromptComesOnTheFirstStartOnly() {
        Prefs.instance.putBoolean("allowProtocol", true);
        // With notifications disabled, the condition for the prompt holds on both starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        for (int start = 1; start <= 2; start++) {
            Start.launch();
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Advances the clock three seconds so that a delayed prompt can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Dialog prompt = ShadowDialog.getLatestDialog();
            // The prompt dismissed in round one stays the latest dialog, so isShowing is what
            // tells round two apart.
            assertEquals(start == 1, prompt != null && prompt.isShowing() && Start.find(prompt.getWindow().getDecorView(), "暂时不要") != null);
            if (prompt != null) {
                prompt.dismiss();
            }
            home.finish();
        }
    }

    /** The home screen was started, or, while it is out of the build, its route was asked for. */
    private static boolean homeReached() {
        // getNextStartedActivity takes the intent out of the queue, so each call sees a later
        // start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next.getComponent().getClassName().endsWith(".HomeActivity")
                : ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Router: no screen for /home/main"));
    }
}
