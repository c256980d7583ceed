package com.melsarel.calendar.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.melsarel.calendar.common.model.JZInitEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void startUpConfigIsFetchedOnceAndKept() {
        List<JZInitEntity> got = new ArrayList<>();
        AppConfig.loadInitEntity(got::add);
        StubServer.await(() -> got.size() == 1);
        assertEquals("6", got.get(0).app.change_birthday_fee);
        assertEquals("#D2452F", got.get(0).bazi_info.get("午"));

        // With the server down a new fetch could not succeed, so assertSame proves the kept
        // instance is reused; finally brings the server back up.
        StubServer.setDown(true);
        try {
            AppConfig.withConfig(got::add);
            assertSame(got.get(0), got.get(1));
        } finally {
            StubServer.setDown(false);
        }
    }
}
