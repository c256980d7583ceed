package com.melsarel.calendar.common.service;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.melsarel.calendar.common.database.biz.JZCalendarBiz;
import com.melsarel.calendar.common.model.jzmodule.JZDay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HandleJZCalendarServiceTest {


    /**
     * JobIntentService keeps, per service, the JobScheduler of the first application it saw;
     * each test here has a new application, so that cache is emptied before this one starts.
     */
    @BeforeClass
    public static void forgetEarlierApplications() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** The app's start queues the import; the job fills Calendar with the built months, 1901 to 2099. */
    @Test
    public void firstStartImportsTheBuiltAlmanac() {
        Context app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(5, job.getId());
        assertEquals(HandleJZCalendarService.class.getName(), job.getService().getClassName());

        Robolectric.setupService(HandleJZCalendarService.class).onHandleWork(new Intent());

        assertEquals(2388, JZCalendarBiz.getCount());
        Map<String, JZDay> february = JZCalendarBiz.getJZMonthByYearAndMonth(2026, 2);
        assertEquals(28, february.size());
        // Lunar new year 2026 falls on 17 February; 4 February is 立春, when the year turns 丙午.
        assertEquals("正月", february.get("17").getL_day());
        JZDay lichun = february.get("4");
        assertEquals(3, lichun.getJie_qi());
        assertEquals(1, lichun.getY().getT()); // 乙, the year until the term
        assertEquals("丙午", lichun.getT_year_zhu_tg() + lichun.getT_year_zhu_dz());
        // 1950-03-15: 正月廿七 of 庚寅, month 己卯 (after 惊蛰), day 己酉.
        JZDay day = JZCalendarBiz.getJZMonthByYearAndMonth(1950, 3).get("15");
        assertEquals("廿七 62 53 59", day.getL_day() + " " + day.getY().getT() + day.getY().getD() + " " + day.getM().getT() + day.getM().getD() + " " + day.getD().getT() + day.getD().getD());
        assertEquals(31, JZCalendarBiz.getJZMonthByYearAndMonth(1901, 1).size());
        assertEquals(31, JZCalendarBiz.getJZMonthByYearAndMonth(2099, 12).size());

        // A second run finds every month there and leaves the table as it is.
        Robolectric.setupService(HandleJZCalendarService.class).onHandleWork(new Intent());
        assertEquals(2388, JZCalendarBiz.getCount());
    }
}
