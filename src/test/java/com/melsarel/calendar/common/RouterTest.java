/*
 * Checks where the router starts a route from. With a resumed activity, the route starts from that
 * activity without NEW_TASK. With no activity, it starts from the application with NEW_TASK and
 * keeps the extras. navigateWithCheck sends a user without a token to login, and a user with one
 * to the route. page builds the URL and title extras that the first two tests share.
 */
package com.melsarel.calendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.unchina.activity.JZLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private static Bundle page() {
        Bundle extras = new Bundle();
        extras.putString("url", ApiUrls.CDN_URL + "/about.html");
        extras.putString("title", "关于");
        return extras;
    }

    @Test
    public void routeOpensItsScreenFromTheTopActivityWithItsExtras() {
        // setup brings the host to resumed, which makes it the top activity the router starts
        // from.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Router.navigate("/common/web", page());

        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(JZWebActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the flag gives 0 when NEW_TASK is not set.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<JZWebActivity> web = Robolectric.buildActivity(JZWebActivity.class, started).setup();
        assertEquals(ApiUrls.CDN_URL + "/about.html", shadowOf(web.get().webView).getLastLoadedUrl());
        web.destroy();
        host.destroy();
    }

    @Test
    public void withNoActivityTheRouteStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is built in this test, so the router has only the application context and
        // must add NEW_TASK.
        Router.navigate("/common/web", page());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JZWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("关于", started.getStringExtra("title"));
    }

    @Test
    public void checkedRouteSendsAUserWithoutATokenToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Router.navigateWithCheck("/common/web");
        assertEquals(JZLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        JZUserEntity user = new JZUserEntity();
        // Any non-null token here counts as logged in for the check.
        user.token = "t1";
        UserUtils.saveUser(user);
        Router.navigateWithCheck("/common/web");
        assertEquals(JZWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaves the saved user cleared, so no token remains after the test.
        UserUtils.saveUser(null);
    }
}
