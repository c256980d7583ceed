/*
 * Saves a user through UserUtils and checks three things: the user is stored as JSON text in the
 * default shared preferences, it can be read back field by field, and both login flags in
 * AppConfig are set. Saving null then acts as logout, clearing the token, the stored user and both
 * flags.
 */
package com.melsarel.calendar.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.model.JZUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void savedUserIsKeptInThePreferencesUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        JZUserEntity user = new JZUserEntity();
        user.id = "u1";
        user.token = "t1";
        user.nickname = "Li";
        UserUtils.saveUser(user);

        // The stored value is JSON, so the token appears with its quotes; getString falls back to
        // an empty string when no key exists.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("user", "").contains("\"t1\""));
        assertEquals("t1", UserUtils.getToken(app));
        assertEquals("u1", UserUtils.getUid(app));
        assertEquals("Li", UserUtils.getUser(app).nickname);
        assertTrue(AppConfig.loggedIn && AppConfig.isLoggedIn);

        // A null user logs out; getToken then gives an empty string, not null.
        UserUtils.saveUser(null);
        assertEquals("", UserUtils.getToken(app));
        assertNull(UserUtils.getUser(app));
        assertFalse(AppConfig.loggedIn || AppConfig.isLoggedIn);
    }
}
