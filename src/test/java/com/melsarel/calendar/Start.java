package com.melsarel.calendar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import server.StubServer;

/**
 * The start (README "Start"): `mvn -B -o test -Dtest=Start` starts the server stand-in, launches
 * the manifest's launcher inside JZApplication and walks as a first-time user: consent, the day's
 * ad and its countdown, the home route; each screen reached is saved as target/screens/*.png.
 * With -Dscreen=/route/path (or -Dscreen=a.full.ActivityName) it opens that screen instead and
 * saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() {
        System.out.println("server stand-in at " + StubServer.start());
        String route = System.getProperty("screen");
        runJobs();
        if (route != null) {
            Application app = RuntimeEnvironment.getApplication();
            if (route.startsWith("/")) {
                Router.navigate(route);
            } else {
                app.startActivity(new Intent().setClassName(app, route).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            Activity screen = next();
            assertNotNull("no screen opens for " + route, screen);
            System.out.println(route + ": " + Screens.save(screen, route.replaceAll("^/", "").replace('/', '-')));
            return;
        }
        Activity splash = launch();
        System.out.println("consent: " + Screens.save(splash, "1-consent"));
        click("同意");
        Activity ads = next();
        StubServer.await(() -> ads.isFinishing() || ads.findViewById(R.id.root_layout).getAlpha() == 1);
        System.out.println("ad: " + Screens.save(ads, "2-ad"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity home = next();
        if (home != null) {
            // the home feed comes from the server stand-in
            StubServer.await(() -> ((RecyclerView) home.findViewById(com.melsarel.calendar.home.R.id.recy_view)).getAdapter().getItemCount() > 1);
        }
        System.out.println(home == null ? "route /home/main reached; its screen is not in the build yet"
                : "home: " + Screens.save(home, "3-home"));
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Runs the background jobs the app queued (the almanac import at its start), as a phone would. */
    static void runJobs() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                work.invoke(Robolectric.setupService(type), new Intent());
                scheduler.cancel(job.getId());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the activity that the app started last, or returns null when it started none. */
    static Activity next() {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the button with this text on the dialog shown last. */
    static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
