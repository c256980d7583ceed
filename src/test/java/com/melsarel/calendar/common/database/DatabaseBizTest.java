/*
 * Exercises the database biz classes through the app's DAO session. ScheduleBiz is queried by day,
 * hour, status and user, and ScheduleInviteBiz rows are tied to the user who stored them.
 * AddressBiz keeps one selected address first. The upgrade path of MySQLiteOpenHelper keeps
 * Address rows and empties Weather. login saves a user through UserUtils, which the biz queries
 * read to scope rows; schedule and address build entities with fixed fields.
 */
package com.melsarel.calendar.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.database.dao.DaoMaster;
import com.melsarel.calendar.common.database.dao.DaoSession;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBizTest {


    private static ScheduleEntity schedule(String id, int status, boolean hide, long timestamp) {
        ScheduleEntity entity = new ScheduleEntity();
        entity.setId(id);
        entity.setTitle("title " + id);
        entity.setStatus(status);
        entity.setHide(hide);
        entity.setTimestamp(timestamp);
        // The end is always 3600 after the start.
        entity.setEnd_timestamp(timestamp + 3600);
        return entity;
    }

    private static List<String> ids(List<ScheduleEntity> list) {
        List<String> ids = new ArrayList<>();
        // Sorting makes the assertions independent of the order the queries return rows in.
        for (ScheduleEntity entity : list) ids.add(entity.getId());
        Collections.sort(ids);
        return ids;
    }

    /** Schedules stored through ScheduleBiz come back by day, hour and status, for a user only. */
    @Test
    public void schedulesComeBackByDayAndStatus() {
        HashMap<String, ArrayList<ScheduleEntity>> morning = new HashMap<>();
        // Under day 2026-03-02, hour "9": a has status 1, b status 2, both visible; c has status 3
        // and is hidden.
        morning.put("9", new ArrayList<>(Arrays.asList(schedule("a", 1, false, 200), schedule("b", 2, false, 100), schedule("c", 3, true, 300))));
        HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>> source = new HashMap<>();
        source.put("2026-03-02", morning);
        assertTrue(ScheduleBiz.addReplace(source));

        // Before any login, the full list is null and nothing counts as upcoming.
        assertNull(ScheduleBiz.getAllList());
        assertEquals(0, ScheduleBiz.getUpcomingCount());
        login("u1");

        // After login all three rows stored earlier are counted.
        assertEquals(3, ScheduleBiz.getCount());
        // Finished or cancelled schedules show only while not hidden.
        assertEquals(Arrays.asList("a", "b"), ids(ScheduleBiz.getNormalList("2026-03-02", 9)));
        assertEquals(Arrays.asList("b"), ids(ScheduleBiz.getListByStatus(2)));
        // Only a, with status 1, counts as upcoming.
        assertEquals(1, ScheduleBiz.getUpcomingCount());
        assertFalse(ScheduleBiz.hasDaySchedule("2026-03-02"));
        assertTrue(ScheduleBiz.hasDaySchedule("2026-03-03"));

        ScheduleBiz.updateHide(Arrays.asList("b"), true);
        ScheduleBiz.updateStatus(Arrays.asList("a"), 3);
        // a now has status 3, so no status 1 row is left.
        assertEquals(0, ScheduleBiz.getUpcomingCount());
        // b is excluded now that it is hidden; a stays because it is not hidden, whatever its
        // status.
        assertEquals(Arrays.asList("a"), ids(ScheduleBiz.getNormalList("2026-03-02", 9)));
        ScheduleBiz.deleteByCid("a");
        assertNull(ScheduleBiz.getBycid("a"));
    }

    private static void login(String uid) {
        JZUserEntity user = new JZUserEntity();
        user.id = uid;
        user.token = "token " + uid;
        UserUtils.saveUser(user);
    }

    /** A schedule invite belongs to the user who stored it; another user neither sees nor drops it. */
    @Test
    public void invitesBelongToTheirUser() {
        login("u1");
        // The invite is stored while u1 is the saved user.
        ScheduleInviteBiz.insert(new ScheduleInviteEntity(null, "secret", null, 0));
        login("u2");
        assertNull(ScheduleInviteBiz.get());
        // u2's delete removes nothing, which the lookup as u1 below confirms.
        ScheduleInviteBiz.delete("secret");
        login("u1");
        assertEquals("u1", ScheduleInviteBiz.get("secret").getUid());
        ScheduleInviteBiz.delete("secret");
        // Once u1 deletes its own invite, none is left.
        assertNull(ScheduleInviteBiz.get());
    }

    private static AddressEntity address(String city) {
        AddressEntity entity = new AddressEntity();
        entity.setCountry("中国");
        entity.setState("广东");
        entity.setCity(city);
        entity.setOther("");
        return entity;
    }

    /** The address added or picked again is the only selected one, listed first. */
    @Test
    public void lastAddedAddressIsTheSelectedOne() {
        AddressBiz.addAddressOrUpdate(address("广州"));
        AddressBiz.addAddressOrUpdate(address("深圳"));
        // Adding 广州 again updates its row instead of inserting one, so the count stays 2, 广州 comes
        // first and selected, and 深圳 loses its selection.
        List<AddressEntity> list = AddressBiz.addAddressOrUpdate(address("广州"));

        assertEquals(2, AddressBiz.getCount());
        assertEquals("广州", list.get(0).getCity());
        assertFalse(list.get(1).getSelected());
        assertEquals("广州", AddressBiz.getBySelected(true).getCity());
    }

    /** An upgrade keeps the rows of the kept tables (Address) and empties the others (Weather). */
    @Test
    public void upgradeKeepsTheKeptTables() {
        AddressBiz.addAddressOrUpdate(address("广州"));
        WeatherEntity weather = new WeatherEntity();
        weather.setDayKey("2026-03-02");
        AppHolder.AppContext.getDaoSession().getWeatherEntityDao().insert(weather);
        SQLiteDatabase db = (SQLiteDatabase) AppHolder.AppContext.getDaoSession().getDatabase().getRawDatabase();
        // Setting the stored version one below SCHEMA_VERSION and closing the database makes the
        // next open run the upgrade from that version.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();

        // A fresh helper on the same file name performs that upgrade when it opens the database
        // writable.
        DaoSession session = new DaoMaster(new MySQLiteOpenHelper(RuntimeEnvironment.getApplication(), "calendar.db").getWritableDb()).newSession();

        assertEquals(1, session.getAddressEntityDao().count());
        assertEquals("广州", session.getAddressEntityDao().loadAll().get(0).getCity());
        // Weather rows do not survive the upgrade, while the Address row above does.
        assertEquals(0, session.getWeatherEntityDao().count());
    }
}
