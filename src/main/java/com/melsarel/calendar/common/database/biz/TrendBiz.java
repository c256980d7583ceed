/*
 * Keeps one day's batch of TrendEntity rows in the greenDAO store and turns that batch into the
 * flat row list of a home feed. addCache writes a nested day-key to hour-key map only when no row
 * carries today's creation date, and it wipes every older row first. get and hasCache use the same
 * creation-date test, so stored rows count only on the day they were written. getAllData walks the
 * rows in day then hour order and, for each row, gathers JieQiBiz entries, schedule notes, cards,
 * VIP content, weather and the trend row itself into a scratch list. It then copies that list into
 * GroupModule.list, adding spacing, collapsing and separator markers, while whole-day rows also
 * feed GroupModule.navList. On one named channel the same build runs through getAllDataHuawei
 * after a config is loaded, and that config gates VIP items and some card links; in both paths the
 * result goes to the callback instead of being returned.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.dao.ScheduleEntityDao;
import com.melsarel.calendar.common.database.dao.TrendEntityDao;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.ExpandEntity;
import com.melsarel.calendar.common.database.entity.home.GroupModule;
import com.melsarel.calendar.common.database.entity.home.JZHomeVIPTrendEntity;
import com.melsarel.calendar.common.database.entity.home.JieQiEntity;
import com.melsarel.calendar.common.database.entity.home.Navigation;
import com.melsarel.calendar.common.database.entity.home.News;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleUpdateEntity;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.TrendVipTypeEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherAQIEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.helper.CallbackDispatcher;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.BaziUtils;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.utils.AppInfoUtil;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every method is static. addCache and getAllData are both static synchronized, so they share the
 * class lock and cannot overlap. The work of getAllDataHuawei, though, runs inside a task that is
 * started from within that lock and is not itself synchronized.
 */
public class TrendBiz {

    /**
     * User id used to look up ScheduleUpdateBiz records for notes. It starts empty, is filled by
     * the first getAllData call that finds it empty, and is then reused for the life of the
     * process; getAllDataHuawei reads it too, and it is always reached through getAllData after
     * this field has been set.
     */
    private static String uid = "";

    /**
     * Stores a freshly fetched cache, keyed first by a yyyy-MM-dd day key and then by an hour key
     * written as a decimal string, at most once per calendar day. It returns false for a null map
     * or for a day key the formatter cannot parse, and true otherwise, including when today's rows
     * already exist and nothing is written.
     */
    public static synchronized boolean addCache(HashMap<String, HashMap<String, TrendEntity>> cache) {

        // Runs before the null check, so it happens even when the call then returns false.
        UserUtils.prepare();
        if (null == cache) {
            return false;
        }
        try {
            // SimpleDateFormat is not thread-safe, so each call builds its own. It uses the
            // device's default time zone, so both today's date string and each day key's midnight
            // depend on that zone.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            AbstractDao dao = AppHolder.AppContext.getDaoSession().getTrendEntityDao();
            QueryBuilder<TrendEntity> qb = dao.queryBuilder();
            // Matches only rows whose CreateDate equals today's date string, the same stamp
            // written below, so a batch written on any earlier day never matches.
            qb.where(TrendEntityDao.Properties.CreateDate.eq(fmt.format(Calendar.getInstance().getTimeInMillis())));

            // Writing happens only when the query on today's CreateDate gives count() == 0. If today's
            // rows already exist, the incoming cache is ignored.
            if (qb.count() == 0) {
                // Clears the whole table, not only stale days, so after a complete write the table
                // holds exactly the incoming cache.
                deleteAll();

                // Taken once so every row of this batch shares one CreateTime and one CreateDate;
                // that shared date is what lets get and hasCache find the batch as a whole.
                long createTime = Calendar.getInstance().getTimeInMillis();
                String createDate = fmt.format(createTime);

                Iterator<Map.Entry<String, HashMap<String, TrendEntity>>> iterator = cache.entrySet().iterator();
                Iterator<Map.Entry<String, TrendEntity>> tmpIterator = null;

                TrendEntity trendEntity;
                while (iterator.hasNext()) {
                    Map.Entry<String, HashMap<String, TrendEntity>> entry = iterator.next();
                    // Inner map for one day, from hour key string to entity; the outer entry's key
                    // becomes each stored entity's DayKey.
                    tmpIterator = entry.getValue().entrySet().iterator();
                    while (tmpIterator.hasNext()) {
                        Map.Entry<String, TrendEntity> tmpEntry = tmpIterator.next();
                        trendEntity = tmpEntry.getValue();
                        // A null value is skipped without error, and the rest of that day's
                        // entries are still stored.
                        if (null != trendEntity) {
                            trendEntity.setCreateTime(createTime);
                            trendEntity.setCreateDate(createDate);
                            trendEntity.setDayKey(entry.getKey());
                            // DayKeyTime is the millisecond value of the day key's midnight, which
                            // get() sorts on. A key not in yyyy-MM-dd form throws ParseException,
                            // caught below; rows inserted before that point stay, and the older
                            // rows were already deleted.
                            trendEntity.setDayKeyTime(fmt.parse(entry.getKey()).getTime());
                            // The hour key string as an int: "-1" becomes -1, which marks a
                            // whole-day row, and "7" becomes 7. A non-numeric key throws
                            // NumberFormatException, which is not caught in this method.
                            trendEntity.setHourKey(Integer.parseInt(tmpEntry.getKey()));
                            dao.insert(trendEntity);
                        }
                    }
                }
            }
            // Also reached when today's rows already existed and the cache was ignored, so true
            // means no parse error occurred, not that anything was written.
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells whether the element before the current one has one of preTypes as its base type. When
     * curIndex points inside tmpList, that element is checked. Otherwise, as with curIndex -1 for
     * the first scratch item, the last element already added to dataList is checked instead, so
     * spacing carries across rows. Example: curIndex -1 with dataList ending in a type-7 separator
     * gives false, since getAllData never passes 7.
     */
    private static boolean checkPreType(List<BaseHome> dataList, List<BaseHome> tmpList, int curIndex, int... preTypes) {

        boolean result = false;
        // The do/while(false) block exists only so break can jump straight to the return with
        // result still false.
        do {
            if (null == dataList || null == tmpList) {
                break;
            }

            if (curIndex >= 0 && curIndex < tmpList.size()) {
                for (int type : preTypes) {
                    if (tmpList.get(curIndex).getBaseType() == type) {
                        result = true;
                        break;
                    }
                }
            } else if (dataList.size() - 1 >= 0) {
                // Reached for a negative or out-of-range index; an empty dataList skips this
                // branch and result stays false.
                for (int type : preTypes) {
                    if (dataList.get(dataList.size() - 1).getBaseType() == type) {
                        result = true;
                        break;
                    }
                }
            }
        } while (false);

        return result;
    }

    /**
     * Deletes every TrendEntity row whatever its CreateDate; addCache calls it right before
     * inserting a new batch.
     */
    public static void deleteAll() {
        UserUtils.prepare();
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getTrendEntityDao();
        dao.deleteAll();
    }

    /**
     * Returns today's batch only, in the order getAllData relies on. The result is empty when
     * addCache has not written a batch today, even if rows from an earlier day are still stored.
     */
    public static List<TrendEntity> get() {

        UserUtils.prepare();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getTrendEntityDao();
        QueryBuilder<TrendEntity> qb = dao.queryBuilder();
        qb.where(TrendEntityDao.Properties.CreateDate.eq(fmt.format(Calendar.getInstance().getTimeInMillis())));
        // DayKeyTime orders days by time rather than by string, and HourKey orders rows within a
        // day, so each day's -1 whole-day row comes before its slot rows.
        qb.orderAsc(TrendEntityDao.Properties.DayKeyTime, TrendEntityDao.Properties.HourKey);
        List<TrendEntity> list = qb.list();
        return list;
    }

    /**
     * Builds the home feed from today's trend batch and passes it to callback. Outside the
     * matching channel the work runs on the caller's thread, and the callback fires before this
     * method returns. With no stored rows, the callback still receives a GroupModule whose two
     * lists are empty.
     */
    public synchronized static void getAllData(ResultCallback<GroupModule> callback) {

        UserUtils.prepare();
        // Cached in the static field, so later calls and getAllDataHuawei skip this lookup.
        if (TextUtils.isEmpty(uid)) {
            uid = UserUtils.getUid(AppHolder.AppContext.getContext());
        }
        // The channel name is compared ignoring case. On a match the build goes to
        // getAllDataHuawei, which passes the work to CallbackDispatcher.loadConfig and
        // ThreadUtils.execute instead of doing it here, so the callback may fire after this method
        // returns.
        if (AppInfoUtil
                .getChannel()
                .equalsIgnoreCase(
                        "huawei"
                )) {
            getAllDataHuawei(callback);
            return;
        }
        // Used for every day key below and to parse each whole-day row's date; it must produce the
        // same yyyy-MM-dd form that addCache stored as DayKey, or the comparisons with curDayKey
        // would never match.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        GroupModule groupModule = new GroupModule();
        List<Navigation> navList = new ArrayList<>();
        List<BaseHome> list = new ArrayList<>();

        ScheduleEntity note;
        List<ScheduleEntity> sevenNoteList;
        List<ScheduleEntity> normalNoteList;
        List<ScheduleEntity> next24HourNoteList;
        List<ScheduleEntity> dayNoteList;
        // Status-5 notes are queried once, before the loop, and they are appended only under
        // today's whole-day row.
        List<ScheduleEntity> next14NoteList = ScheduleBiz.getListByStatus(
                5
        );

        String curDayKey;
        Calendar calendar = Calendar.getInstance();
        // index of the current two-hour slot
        int curIndexOfHour = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
        // Day key strings for today, tomorrow and the day after, built by moving one calendar
        // forward a day at a time; they pick the weather label for whole-day rows.
        curDayKey = fmt.format(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, 1);
        String tomDayKey = fmt.format(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, 1);
        String afterTomDayKey = fmt.format(calendar.getTimeInMillis());
        String nextDayKey;
        // A separate snapshot used only for the HH:mm clock of the current slot, because calendar
        // has been moved forward by then.
        Calendar now = Calendar.getInstance();
        // Current time in whole seconds. Schedule and card timestamps are compared against this
        // value below, so those checks treat them as seconds too.
        long currentTimeStamp = (Calendar.getInstance().getTimeInMillis()) / 1000;

        // Slot after the current one. Example: at 14:30 the current slot is (14+1)/2 = 7, so the
        // next slot is 8 on the same day. At 23:10 the current slot is (23+1)/2 = 12; 12+1 = 13
        // fails the < 13 test, so the next slot becomes slot 0 of tomorrow.
        int nextIndexOfHour = curIndexOfHour + 1;
        if (nextIndexOfHour < 13) {
            nextDayKey = curDayKey;
        } else {
            nextIndexOfHour = 0;
            // A fresh calendar, so tomorrow is counted from now rather than from the calendar
            // already moved two days ahead.
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            nextDayKey = fmt.format(calendar.getTimeInMillis());
        }

        // Logged in here means a non-empty stored token. Together with AppConfig.vipId and
        // AppConfig.isVip it decides which VIP promo, if any, is shown.
        boolean isLogin = !TextUtils.isEmpty(UserUtils.getToken(AppHolder.AppContext.getContext()));
        // Stored flag that holds back the type-0 promo for users who are logged out or have vipId
        // 0.
        Boolean hasVipTrendAds = SpUtils.get(AppHolder.AppContext.getContext(), "vipTrendAds", false);
        // Midnight today plus six days. Example: built on a Monday, it is midnight of the
        // following Sunday. The note query after the loop uses its millisecond value.
        Calendar sevenDayTime = Calendar.getInstance();
        sevenDayTime.set(Calendar.HOUR_OF_DAY, 0);
        sevenDayTime.set(Calendar.MINUTE, 0);
        sevenDayTime.set(Calendar.SECOND, 0);
        sevenDayTime.set(Calendar.MILLISECOND, 0);
        sevenDayTime.add(Calendar.DATE, 6);

        // Maps day key, then hour key string, to whether that slot's expandable group is enabled.
        // It stays an empty map when the stored JSON is empty, and every group then defaults to
        // disabled.
        Map<String, Map<String, Boolean>> groupEnabledMap = new HashMap<>();
        String groupListEnableStr = KvBiz.getUnique(
                3
        );
        if (!TextUtils.isEmpty(groupListEnableStr)) {
            groupEnabledMap = new Gson().fromJson(
                    groupListEnableStr,
                    new TypeToken<Map<String, Map<String, Boolean>>>() {
                    }.getType()
            );
        }

        // Scratch list for one trend row. It is created once and cleared at the start of each loop
        // turn; clearing it does not affect items already copied into list.
        List<BaseHome> tmpList = new ArrayList<>();
        // Today's batch in day then hour order. When it is empty, the whole build below is
        // skipped, and not even the closing type-8 marker is added.
        List<TrendEntity> trendEntities = get();
        if (null != trendEntities && trendEntities.size() > 0) {

            TrendEntity curEntity;
            // 10dp and 15dp in pixels: the smaller spacing for most sub-items, the larger for the
            // current and next slot rows.
            int topPadding = DensityUtils.dp2px(AppHolder.AppContext.getContext(), 10);
            int topPaddingGap = DensityUtils.dp2px(AppHolder.AppContext.getContext(), 15);
            Map<String, ArrayList<CardListModule>> futureCard;
            ArrayList<CardListModule> tmpCllt = null;

            List<News> weiboNews;
            try {
                // Cards keyed by day key, then by hour key string. A null result is replaced by an
                // empty map, so the lookups in the loop need no null check at this level.
                Map<String, Map<String, ArrayList<CardListModule>>> card = KvWrapperBiz.getCard();
                if (null == card) {
                    card = new HashMap<>();
                }
                Map<String, JZHomeVIPTrendEntity> preVipMap;

                // News for the slot headers: index 0 goes to the current slot and index 1 to the
                // next slot.
                weiboNews = KvWrapperBiz.getWeiboNews();


                // One turn per trend row. A ParseException or CloneNotSupportedException anywhere
                // in a turn ends the whole loop through the catch below, and whatever was already
                // added to list and navList is kept.
                for (int k = 0; k < trendEntities.size(); k++) {
                    // Cleared first, so nothing from the previous turn, including a turn cut short
                    // by continue, carries into this row.
                    tmpList.clear();

                    if (k < 0) {
                        break;
                    }
                    if (k >= trendEntities.size()) {
                        break;
                    }
                    // Works on a clone, so the flags, VIP values and base type set below do not
                    // change the instance returned by get().
                    curEntity = trendEntities.get(k).clone();
                    if (null == curEntity) {
                        continue;
                    }

                    // VIP map for this day, keyed by hour key string, with "-1" for the whole day;
                    // the code below allows it to be null.
                    preVipMap = KvWrapperBiz.getTrendVip(curEntity.getDayKey());

                    // Whole-day rows also produce a navigation entry. Because get() puts the -1
                    // row first within each day, navigation entries come out one per stored day,
                    // in day order.
                    if (curEntity.getHourKey() == -1) {
                        Navigation navTmp = new Navigation();
                        if (null != preVipMap) {
                            navTmp.vipGoodBad = preVipMap.get(String.valueOf(curEntity.getHourKey()));
                        }
                        navTmp.bad = curEntity.getBad();
                        navTmp.bad_scale = curEntity.getBad_scale();
                        navTmp.good = curEntity.getGood();
                        navTmp.good_scale = curEntity.getGood_scale();
                        navTmp.date = curEntity.getDate();
                        navTmp.luck = curEntity.getLuck_id();
                        // Position in list where this day's feed items will start, since nothing
                        // from this day has been added to list yet.
                        navTmp.listIndex = list.size();
                        navTmp.placeholder = null;
                        // c_flag is true when ScheduleBiz reports no schedule on this day.
                        navTmp.c_flag = !ScheduleBiz.hasDaySchedule(curEntity.getDayKey());

                        // Parses the row's own date string; a ParseException here ends the loop
                        // through the catch below.
                        Date date = fmt.parse(curEntity.getDate());
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Day of month as plain text without zero padding, so day 5 becomes 5.
                        navTmp.day = String.format("%s", calendar.get(Calendar.DAY_OF_MONTH)
                        );
                        // Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 maps Sunday to index 0 of week
                        // and Saturday to index 6.
                        navTmp.week = String.format(
                                "%s",
                                week[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                        );

                        navList.add(navTmp);
                    }

                    // hour slots of today that are already over are skipped
                    if (curEntity.getHourKey() == -1 || !curEntity.getDayKey().equals(curDayKey)) {
                    } else if (curEntity.getHourKey() < curIndexOfHour) {
                        // Example: at 14:30 the current slot is 7, so today's slots 0 to 6 stop
                        // here. Whole-day rows and every row of a later day pass through. Today's
                        // navigation entry was already added above, before this check.
                        continue;
                    }

                    // isNow marks today's current slot, and isNext marks the slot after it, which
                    // after the last slot of the day is slot 0 of tomorrow. Whole-day rows have
                    // HourKey -1, so they never get either flag.
                    boolean isToday = curEntity.getDayKey().equals(curDayKey);
                    boolean isNow = false;
                    boolean isNext = false;
                    if (isToday && curEntity.getHourKey() == curIndexOfHour) {
                        isNow = true;
                    } else if (curEntity.getDayKey().equals(nextDayKey)) {
                        if (curEntity.getHourKey() == nextIndexOfHour) {
                            isNext = true;
                        }
                    }

                    // JieQiBiz entries for this exact day and hour. Those with HourKey -1 get base
                    // type 11 and the rest get 12, and each takes this row's now and next flags.
                    List<JieQiEntity> jie = JieQiBiz.getByKey(curEntity.getDayKey(), curEntity
                            .getHourKey());
                    if (null != jie) {
                        for (JieQiEntity j : jie) {
                            j.setBaseType(j.getHourKey() == -1 ? 11 : 12);
                            j.setNow(isNow);
                            j.setNext(isNext);
                            tmpList.add(j);
                        }
                    }

                    // Notes for this slot. Under today's whole-day row they are left out, because
                    // today's whole-day notes are shown under the current slot instead; under a
                    // later day's whole-day row they are kept.
                    normalNoteList = ScheduleBiz.getNormalList(
                            curEntity.getDayKey(),
                            curEntity.getHourKey()
                    );
                    if (!(isToday && curEntity.getHourKey() == -1) && null != normalNoteList) {
                        for (ScheduleEntity item : normalNoteList) {
                            note = item.clone();
                            note.setCountdown_str(null);
                            // Notes with status 5, 3 or 2 skip the in-progress check, the
                            // countdown, the update flag and the status override below; they are
                            // still added, with no countdown.
                            if (note.getStatus() != 5 && note.getStatus() != 3 && note.getStatus() != 2) {
                                // notes running right now are left out here
                                if (note.getHourKey() != -1 && note.getTimestamp() <= currentTimeStamp
                                        && note.getEnd_timestamp() >= currentTimeStamp) {
                                    continue;
                                }

                                // Countdown text measured to the note's start; the second argument
                                // tells whether it is a whole-day note.
                                note.setCountdown_str(UserUtils.getCountdown(
                                        note.getTimestamp(),
                                        note.getHourKey() == -1
                                ));
                                // Update flag. With no stored update record, any non-zero
                                // update_timestamp counts as new; with a record, only a newer
                                // value counts. Example: note 200 and record 150 give true, note
                                // 150 and record 150 give false, and no record with note 0 gives
                                // false.
                                ScheduleUpdateEntity updateEntity =
                                        ScheduleUpdateBiz.get(uid, note.getId());
                                if (null == updateEntity && note.getUpdate_timestamp() != 0) {
                                    note.setUpdate(true);
                                } else {
                                    note.setUpdate(
                                            null != updateEntity && note.getUpdate_timestamp() >
                                                    updateEntity.getUpdate_timestamp()
                                    );
                                }
                                // Notes under a later day's whole-day row get status 101, the same
                                // value given below to today's whole-day notes shown in the
                                // current slot.
                                if (curEntity.getHourKey() == -1) {
                                    note.setStatus(101);
                                }
                            }
                            // Every note card gets base type 2 whatever its status, plus the
                            // slot's now and next flags.
                            note.setBaseType(2);
                            note.setNow(isNow);
                            note.setNext(isNext);

                            // Participants are rebuilt from the stored JSON string each time. The
                            // location is parsed only when location_json is non-empty; otherwise
                            // it is set to null.
                            note.setUser_list(new Gson().fromJson(
                                    note.getUser_list_json(),
                                    new TypeToken<ArrayList<JZUserEntity>>() {
                                    }.getType()
                            ));
                            if (!TextUtils.isEmpty(note.getLocation_json())) {
                                note.setLocation(
                                        new Gson().fromJson(
                                                note.getLocation_json(),
                                                AddressEntity.class
                                        )
                                );
                            } else {
                                note.setLocation(null);
                            }
                            tmpList.add(note);
                        }
                    }

                    if (curEntity.getHourKey() != -1) {
                        // Sorts the items collected so far, JieQiBiz entries and notes, by
                        // ascending timestamp. Items appended after this point stay after them, in
                        // the order they are added, and whole-day rows keep their insertion order.
                        Collections.sort(tmpList, (o1, o2) -> (int) (o1.getTimestamp() - o2.getTimestamp()));
                    }

                    // Only today's current slot also lists in-progress notes and today's whole-day
                    // notes, placed after the sorted items.
                    if (isToday) {
                        if (curEntity.getHourKey() != -1 && isNow) {
                            // In-progress notes get base type 2, the slot flags, status 100 and no
                            // countdown; the update check is not run for them.
                            next24HourNoteList = ScheduleBiz.getProcessingList();
                            if (null != next24HourNoteList && next24HourNoteList.size() > 0) {
                                for (ScheduleEntity item : next24HourNoteList) {
                                    note = item.clone();
                                    note.setBaseType(2);
                                    note.setNow(isNow);
                                    note.setNext(isNext);
                                    note.setUser_list(new Gson().fromJson(
                                            note.getUser_list_json(),
                                            new TypeToken<ArrayList<JZUserEntity>>() {}
                                                    .getType()
                                    ));
                                    if (!TextUtils.isEmpty(note.getLocation_json())) {
                                        note.setLocation(
                                                new Gson().fromJson(
                                                        note.getLocation_json(),
                                                        AddressEntity.class
                                                )
                                        );
                                    } else {
                                        note.setLocation(null);
                                    }
                                    // Status 100 replaces whatever status the clone carried.
                                    note.setStatus(100);
                                    note.setCountdown_str(null);
                                    tmpList.add(note);
                                }
                            }
                            // Today's whole-day notes (HourKey -1) are attached to the current
                            // slot rather than to today's whole-day row.
                            dayNoteList =
                                    ScheduleBiz.getNormalList(curEntity.getDayKey(), -1);
                            if (null != dayNoteList) {
                                for (ScheduleEntity item : dayNoteList) {
                                    note = item.clone();
                                    note.setBaseType(2);
                                    note.setCountdown_str(null);
                                    // Marked as now even though whole-day notes have no slot of
                                    // their own; the update check and status 101 apply only to
                                    // statuses other than 5, 3 and 2.
                                    note.setNow(true);
                                    note.setNext(isNext);
                                    note.setUser_list(new Gson().fromJson(
                                            note.getUser_list_json(),
                                            new TypeToken<ArrayList<JZUserEntity>>() {
                                            }.getType()
                                    ));
                                    if (!TextUtils.isEmpty(note.getLocation_json())) {
                                        note.setLocation(
                                                new Gson().fromJson(
                                                        note.getLocation_json(),
                                                        AddressEntity.class
                                                )
                                        );
                                    } else {
                                        note.setLocation(null);
                                    }
                                    if (note.getStatus() != 5 &&
                                            note.getStatus() != 3 &&
                                            note.getStatus() != 2) {
                                        ScheduleUpdateEntity updateEntity =
                                                ScheduleUpdateBiz.get(
                                                        uid,
                                                        note.getId()
                                                );
                                        if (null == updateEntity && note.getUpdate_timestamp
                                                () != 0) {
                                            note.setUpdate(true);
                                        } else {
                                            note.setUpdate(
                                                    null != updateEntity && note
                                                            .getUpdate_timestamp() >
                                                            updateEntity.getUpdate_timestamp()
                                            );
                                        }
                                        note.setStatus(101);
                                    }
                                    tmpList.add(note);
                                }
                            }
                        }
                    }

                    // The status-5 notes fetched before the loop go under today's whole-day row
                    // with sType 1, no now or next marks, the update flag forced off, and a
                    // countdown to their start.
                    if (isToday && curEntity.getHourKey() == -1 &&
                            null != next14NoteList && next14NoteList.size() > 0
                    ) {
                        for (ScheduleEntity item : next14NoteList) {
                            note = item.clone();
                            note.setBaseType(2);
                            note.setNow(false);
                            note.setNext(false);
                            note.setsType(1);
                            note.setUpdate(false);
                            note.setCountdown_str(UserUtils.getCountdown(
                                    note.getTimestamp(),
                                    note.getHourKey() == -1
                            ));
                            note.setUser_list(new Gson().fromJson(
                                    note.getUser_list_json(),
                                    new TypeToken<ArrayList<JZUserEntity>>() {
                                    }.getType()
                            ));
                            if (!TextUtils.isEmpty(note.getLocation_json())) {
                                note.setLocation(
                                        new Gson().fromJson(
                                                note.getLocation_json(),
                                                AddressEntity.class
                                        )
                                );
                            } else {
                                note.setLocation(null);
                            }
                            tmpList.add(note);
                        }
                    }

                    // VIP data for this row, when the day has any. A ready entry copies its good
                    // and bad values and scales into the trend row and adds each msg_box item. An
                    // entry still calculating adds a type-2 placeholder, but only on the whole-day
                    // row of a logged-in user with vipId above 0 and isVip set.
                    if (null != preVipMap) {
                        TrendVipTypeEntity typeVip;
                        String arr[];
                        JZHomeVIPTrendEntity vipEntity = preVipMap.get(String.valueOf(curEntity
                                .getHourKey()));
                        // An entry counts as ready when it exists and its calculating flag is
                        // false.
                        if (null != vipEntity && !vipEntity.calculating) {
                            curEntity.setGood_vip(vipEntity.good);
                            curEntity.setGood_vip_scale(vipEntity.good_scale);
                            curEntity.setBad_vip(vipEntity.bad);
                            curEntity.setBad_vip_scale(vipEntity.bad_scale);

                            // With a null or empty msg_box nothing more is added, although the
                            // good and bad values have already been copied.
                            if (null != vipEntity.msg_box && vipEntity.msg_box.size() > 0) {
                                Iterator<JZHomeVIPTrendEntity.TrendVipContent> vipContentIterator =
                                        vipEntity.msg_box.iterator();
                                while (vipContentIterator.hasNext()) {
                                    JZHomeVIPTrendEntity.TrendVipContent content =
                                            vipContentIterator.next();
                                    // Whole-day items are labelled with month, day and weekday
                                    // from the row's yyyy-MM-dd date; for example, month part 03
                                    // and day part 05 give 3月5日 followed by 周 and getWeekday().
                                    // Slot items are labelled with getBazi_d() followed by 时, and
                                    // BaziUtils supplies the second hour label.
                                    if (curEntity.getHourKey() == -1) {
                                        try {
                                            arr = curEntity.getDate().split("-");
                                            // A date that splits into fewer than three parts
                                            // leaves dateStr unchanged, and a non-numeric part is
                                            // caught and only logged.
                                            if (null != arr && arr.length >= 3) {
                                                content.dateStr = String.format(
                                                        Locale.CHINA,
                                                        "%d月%d日 周%s",
                                                        Integer.parseInt(arr[1]),
                                                        Integer.parseInt(arr[2]),
                                                        curEntity.getWeekday()
                                                );
                                            }
                                        } catch (Exception ex) {
                                            LogUtils.error(ex.getMessage());
                                        }
                                    } else {
                                        content.dateStr = String.format(
                                                Locale.CHINA,
                                                "%s时",
                                                curEntity.getBazi_d()
                                        );
                                        content.dateHourStr =
                                                BaziUtils.getDateHourStr(curEntity.getBazi_d());
                                    }
                                    // Each msg_box item gets base type 19 and the smaller top
                                    // spacing before it joins the scratch list.
                                    content.setBaseType(19);
                                    content.setPaddingTop(topPadding);
                                    tmpList.add(content);
                                }
                            }
                        } else {
                            if (isLogin && AppConfig.vipId > 0) {
                                if (AppConfig.isVip) {
                                    if (curEntity.getHourKey() == -1 && null != vipEntity
                                            && vipEntity.calculating) {
                                        typeVip = new TrendVipTypeEntity();
                                        typeVip.setBaseType(21);
                                        typeVip.type = 2;
                                        try {
                                            arr = curEntity.getDate().split("-");
                                            // Year, month and day for the placeholder come from
                                            // the row's date; a malformed date is logged, and the
                                            // placeholder is still added with whatever fields were
                                            // set before the failure.
                                            typeVip.year = Integer.parseInt(arr[0]);
                                            typeVip.month = Integer.parseInt(arr[1]);
                                            typeVip.day = Integer.parseInt(arr[2]);
                                        } catch (Exception ex) {
                                            LogUtils.error(ex.getMessage());
                                        }
                                        tmpList.add(typeVip);
                                    }
                                }
                            }
                        }
                    }

                    // Cards for this day and hour. Missing levels become empty collections, so
                    // tmpCllt is never null afterwards, which the visibility test and the
                    // look-ahead below rely on.
                    futureCard = card.get(curEntity.getDayKey());
                    if (null == futureCard) {
                        futureCard = new HashMap<>();
                    }

                    tmpCllt = futureCard.get(String.valueOf(curEntity.getHourKey()));
                    if (null == tmpCllt) {
                        tmpCllt = new ArrayList<>();
                    }
                    if (tmpCllt.size() > 0) {
                        for (CardListModule item : tmpCllt) {
                            // A card of type gift gets base type 18, and any other type gets 13.
                            if (item.getType().equals("gift")) {
                                item.setBaseType(18);
                            } else {
                                item.setBaseType(13);
                            }
                            item.setNow(isNow);
                            item.setNext(isNext);

                            item.setCountdown_str(null);
                            // Only cards whose timestamp is now or later get a countdown; earlier
                            // ones keep the null set just before.
                            if (item.getTimestamp() >= currentTimeStamp) {
                                item.setCountdown_str(UserUtils.getCountdown(
                                        item.getTimestamp(),
                                        curEntity.getHourKey() == -1
                                ));
                            }
                            // A card is added unless its type is open and its link href is
                            // account; open cards with other links, and account links on other
                            // card types, are kept.
                            if (!item.getType().equals("open") || !item.getLink().getHref
                                    ().equals("account")) {
                                tmpList.add(item);
                            }
                        }
                    }

                    // VIP promo for today's whole-day row only, placed at the front of the scratch
                    // list. Type 0 goes to users who are logged out or have vipId 0, unless the
                    // stored vipTrendAds flag is set. Type 1 goes to logged-in users whose vipId
                    // is not 0 but who are not VIP. A VIP gets no promo.
                    if (isToday && curEntity.getHourKey() == -1) {
                        TrendVipTypeEntity typeVip;
                        if (!isLogin || AppConfig
                                .vipId == 0) {
                            if (!hasVipTrendAds) {
                                typeVip = new TrendVipTypeEntity();
                                typeVip.setBaseType(21);
                                typeVip.type = 0;
                                try {
                                    String arr[] = curEntity.getDate().split("-");
                                    typeVip.year = Integer.parseInt(arr[0]);
                                    typeVip.month = Integer.parseInt(arr[1]);
                                    typeVip.day = Integer.parseInt(arr[2]);
                                } catch (Exception ex) {
                                    LogUtils.error(ex.getMessage());
                                }
                                // Placed at index 0; the weather, AQI and trend row inserted later
                                // at index 0 push it down.
                                tmpList.add(0, typeVip);
                            }
                        } else if (isLogin && !AppConfig.isVip) {
                            typeVip = new TrendVipTypeEntity();
                            typeVip.setBaseType(21);
                            typeVip.type = 1;
                            try {
                                String arr[] = curEntity.getDate().split("-");
                                typeVip.year = Integer.parseInt(arr[0]);
                                typeVip.month = Integer.parseInt(arr[1]);
                                typeVip.day = Integer.parseInt(arr[2]);
                            } catch (Exception ex) {
                                LogUtils.error(ex.getMessage());
                            }
                            tmpList.add(0, typeVip);
                        }
                    }

                    // Weather for this day and hour, cloned before its label, flags and base type
                    // are changed.
                    WeatherEntity weatherItem = WeatherBiz.getByKey(
                            curEntity.getDayKey(),
                            curEntity.getHourKey()
                    );
                    if (null != weatherItem) {
                        weatherItem = weatherItem.clone();
                        // The label is cleared first, so a row that matches none of the cases
                        // below is left without one.
                        weatherItem.setWeather_description(null);
                        // Whole-day weather is labelled by comparing the day key with today,
                        // tomorrow and the day after; slot weather is labelled only for the
                        // current or next slot.
                        if (weatherItem.getHourKey() == -1) {
                            if (isToday) {
                                weatherItem.setWeather_description("今天");
                            } else if (curEntity.getDayKey().equals(tomDayKey)) {
                                weatherItem.setWeather_description("明天");
                            } else if (curEntity.getDayKey().equals(afterTomDayKey)) {
                                weatherItem.setWeather_description("后天");
                            }
                        } else {
                            if (isNow) {
                                weatherItem.setWeather_description("当前");
                            } else if (isNext) {
                                weatherItem.setWeather_description("马上");
                            }
                        }
                        weatherItem.setNow(isNow);
                        weatherItem.setNext(isNext);
                        weatherItem.setDate(weatherItem.getDayKey());
                        // Base type 3 for whole-day weather and 4 for slot weather; both are also
                        // among the types that count as a predecessor in the spacing check.
                        weatherItem.setBaseType(
                                weatherItem.getHourKey() == -1
                                        ? 3
                                        : 4
                        );

                        // An AQI item of base type 17 is created when any of icon, text or
                        // message-box text is non-empty; the color is copied but not tested.
                        if (!TextUtils.isEmpty(weatherItem.getAqi_icon())
                                || !TextUtils.isEmpty(weatherItem.getAqi_icon())
                                || !TextUtils.isEmpty(weatherItem.getAqi_text())
                                || !TextUtils.isEmpty(weatherItem.getAqi_msgbox_text())) {
                            WeatherAQIEntity aqi = new WeatherAQIEntity();
                            aqi.setBaseType(17);
                            aqi.icon = weatherItem.getAqi_icon();
                            aqi.text = weatherItem.getAqi_text();
                            aqi.color = weatherItem.getAqi_color();
                            aqi.msgbox_text = weatherItem.getAqi_msgbox_text();
                            aqi.msgbox_background = weatherItem.getMsgbox_background();
                            aqi.setPaddingTop(topPadding);
                            // AQI and weather both go to index 0, with weather inserted last, so
                            // weather ends up directly above its AQI item.
                            tmpList.add(0, aqi);
                        }
                        tmpList.add(0, weatherItem);
                    }

                    // Base type of the trend row itself: 0 for whole-day rows, 10 for the current
                    // or next slot, and 1 for any other slot.
                    if (curEntity.getHourKey() == -1) {
                        curEntity.setBaseType(0);
                    } else {
                        if (isNow) {
                            curEntity.setBaseType(10);
                            curEntity.setPaddingTop(topPaddingGap);
                            curEntity.setNow(true);
                            curEntity.setNext(isNext);

                            // The current slot takes the first news item, or none when the list is
                            // null or empty.
                            if (null != weiboNews && weiboNews.size() > 0) {
                                curEntity.setHotNews(weiboNews.get(0));
                            } else {
                                curEntity.setHotNews(null);
                            }
                            // Clock as HH:mm from the now snapshot, so 9:05 becomes 09:05; only
                            // the current slot gets a clock.
                            curEntity.setClock(String.format(
                                    Locale.CHINA,
                                    "%02d",
                                    now.get(Calendar.HOUR_OF_DAY)
                            ) + ":" + String.format(
                                    Locale.CHINA,
                                    "%02d",
                                    now.get(Calendar.MINUTE)
                            ));
                        } else if (isNext) {
                            // The next slot uses the same header type and larger spacing as the
                            // current slot, but gets no clock.
                            curEntity.setBaseType(10);
                            curEntity.setPaddingTop(topPaddingGap);
                            curEntity.setNow(isNow);
                            curEntity.setNext(true);

                            // The next slot takes the second news item, so it needs at least two
                            // items in the list.
                            if (null != weiboNews && weiboNews.size() > 1) {
                                curEntity.setHotNews(weiboNews.get(1));
                            } else {
                                curEntity.setHotNews(null);
                            }
                        } else {
                            // Every other slot gets plain type 1 with no spacing, flags or news.
                            curEntity.setBaseType(1);
                        }
                    }
                    // The trend row goes to index 0 last, so it heads its group: trend row,
                    // weather, AQI, promo, then the remaining items in the order collected.
                    tmpList.add(0, curEntity);

                    // early empty hour slots of a day are not shown
                    if (curEntity.getHourKey() <= -1 || curEntity.getHourKey() >= 4 || isNow
                            || (null != normalNoteList && normalNoteList.size() > 0)
                            || tmpCllt.size() > 0 || null != jie && jie.size() > 0
                    ) {

                        // The test above keeps whole-day rows, slots 4 and up, the current slot,
                        // and any slot with notes from the slot query, cards or JieQiBiz entries.
                        // An empty slot 0 to 3 adds nothing. The note count comes from the raw
                        // query result, so notes skipped as in progress still count.
                        List<BaseHome> groupList = new ArrayList<>();
                        // With more than five items, the first five go straight into list and the
                        // rest into an ExpandEntity. Example: 8 items give 5 inline and a group of
                        // 3, while exactly 5 items take the else branch and form no group.
                        if (tmpList.size() > 5) {
                            for (int temp = 0; temp < tmpList.size(); temp++) {
                                BaseHome baseHome = tmpList.get(temp);
                                // These base types get extra top spacing when the item before them
                                // has one of the listed types. The trend row types 0, 1 and 10 are
                                // not in that list, so the item right after a trend row gets no
                                // extra spacing, and the trend row itself is never checked.
                                if (baseHome.getBaseType() == 12
                                        || baseHome.getBaseType() == 11
                                        || baseHome.getBaseType() == 17
                                        || baseHome.getBaseType() == 19
                                        || baseHome.getBaseType() == 21
                                        || baseHome.getBaseType() == 13
                                        || baseHome.getBaseType() == 2
                                        || baseHome.getBaseType() == 18
                                ) {
                                    // For the first item temp - 1 is -1, so checkPreType looks at
                                    // the last item already in list; items that go into the group
                                    // still compare against the scratch list.
                                    if (checkPreType(
                                            list,
                                            tmpList,
                                            temp - 1,
                                            13, 18, 11, 17, 21, 19, 2, 12, 4, 3
                                    )) {
                                        baseHome.setPaddingTop(topPadding);
                                    }
                                }
                                if (temp < 5) {
                                    list.add(baseHome);
                                } else {
                                    groupList.add(baseHome);
                                }
                            }

                            // Group row of base type 20 carrying its day and hour key, so its
                            // enabled state can be looked up per slot.
                            ExpandEntity expandEntity = new ExpandEntity(20);
                            expandEntity.setDayKey(curEntity.getDayKey());

                            expandEntity.setHourKey(String.valueOf(curEntity.getHourKey()));
                            expandEntity.setGroupList(groupList);
                            expandEntity.setGroupListEnabled(false);
                            // The enabled state is read from the stored map by day key, then by
                            // hour key string; with no entry at either level it stays false.
                            Map<String, Boolean> enableMap = groupEnabledMap.get(expandEntity.getDayKey());
                            if (enableMap != null) {
                                Boolean enable = enableMap.get(String.valueOf(expandEntity.getHourKey()));
                                if (enable != null) {
                                    expandEntity.setGroupListEnabled(enable);
                                }
                            }
                            list.add(expandEntity);
                        } else {
                            // Five items or fewer all go straight into list, under the same
                            // spacing rule.
                            for (int temp = 0; temp < tmpList.size(); temp++) {
                                BaseHome baseHome = tmpList.get(temp);
                                if (baseHome.getBaseType() == 12
                                        || baseHome.getBaseType() == 11
                                        || baseHome.getBaseType() == 17
                                        || baseHome.getBaseType() == 19
                                        || baseHome.getBaseType() == 21
                                        || baseHome.getBaseType() == 13
                                        || baseHome.getBaseType() == 2
                                        || baseHome.getBaseType() == 18
                                ) {
                                    if (checkPreType(
                                            list,
                                            tmpList,
                                            temp - 1,
                                            13, 18, 11, 17, 21, 19, 2, 12, 4, 3
                                    )) {
                                        baseHome.setPaddingTop(topPadding);
                                    }
                                }
                                list.add(baseHome);
                            }
                        }
                    }

                    // For today's slots 0 to 2 other than the current one, looks one slot ahead.
                    // If the next slot has no notes, cards or JieQiBiz entries, the visibility
                    // test will hide it, so a type-5 marker is added here in its place. The next
                    // slot cannot be the current one, because a non-current slot of today that
                    // reaches this point lies after the current slot.
                    if (isToday && !isNow) {
                        if (curEntity.getHourKey() >= 0 && curEntity.getHourKey() < 3) {
                            normalNoteList =
                                    ScheduleBiz.getNormalList(
                                            curEntity.getDayKey(),
                                            curEntity.getHourKey() + 1
                                    );
                            if (null == normalNoteList) {
                                normalNoteList = new ArrayList<>();
                            }
                            // futureCard still holds this day's cards, so the next slot's cards
                            // are read from it without a new lookup.
                            tmpCllt = futureCard.get(String.valueOf(curEntity.getHourKey() + 1));
                            if (null == tmpCllt) {
                                tmpCllt = new ArrayList<>();
                            }
                            jie = JieQiBiz.getByKey(curEntity.getDayKey(), curEntity
                                    .getHourKey() + 1);
                            if (null == jie) {
                                jie = new ArrayList<>();
                            }
                            if (normalNoteList.size() == 0 && tmpCllt.size() == 0 && jie.size() == 0) {
                                list.add(new BaseHome(5));
                            }
                        }
                    }

                    // A type-7 marker goes between rows of different days; the following row is
                    // read from the raw list and is not cloned.
                    if (k + 1 < trendEntities.size()) {
                        TrendEntity t2 = trendEntities.get(k + 1);
                        if (!curEntity.getDayKey().equals(t2.getDayKey())) {
                            list.add(new BaseHome(7));
                        }
                    }
                }
                // Once the feed has items, the notes that getNormalGtTimeList returns for midnight
                // six days ahead are appended after all days, preceded by a type-5 marker when
                // there are any.
                if (list.size() > 0) {
                    Calendar minus7Date = sevenDayTime;
                    LogUtils.debug("time7 : " + minus7Date.getTimeInMillis());
                    sevenNoteList = ScheduleBiz.getNormalGtTimeList(
                            minus7Date
                                    .getTimeInMillis(),
                            ScheduleEntityDao.Properties.Timestamp);
                    if (null != sevenNoteList) {
                        if (sevenNoteList.size() > 0) {
                            list.add(new BaseHome(5));
                        }
                        for (ScheduleEntity item : sevenNoteList) {
                            note = item.clone();
                            // Flagged as seven-day notes, with base type 2 and the smaller top
                            // spacing; the countdown and update flag are set only for statuses
                            // other than 5, 3 and 2.
                            note.setSevenSchedule(true);
                            note.setBaseType(2);
                            note.setUser_list(new Gson().fromJson(
                                    note.getUser_list_json(),
                                    new TypeToken<ArrayList<JZUserEntity>>() {
                                    }.getType()
                            ));
                            if (!TextUtils.isEmpty(note.getLocation_json())) {
                                note.setLocation(
                                        new Gson().fromJson(
                                                note.getLocation_json(),
                                                AddressEntity.class
                                        )
                                );
                            } else {
                                note.setLocation(null);
                            }
                            note.setCountdown_str(null);
                            if (note.getStatus() != 5 &&
                                    note.getStatus() != 3 &&
                                    note.getStatus() != 2) {
                                note.setCountdown_str(UserUtils.getCountdown(
                                        note.getTimestamp(),
                                        note.getHourKey() == -1
                                ));
                                ScheduleUpdateEntity updateEntity =
                                        ScheduleUpdateBiz.get(uid, note.getId());
                                if (null == updateEntity && note.getUpdate_timestamp() != 0) {
                                    note.setUpdate(true);
                                } else {
                                    note.setUpdate(
                                            null != updateEntity
                                                    && note.getUpdate_timestamp() > updateEntity
                                                    .getUpdate_timestamp()
                                    );
                                }
                            }
                            note.setPaddingTop(topPadding);
                            list.add(note);
                        }
                    }
                }
            } catch (ParseException | CloneNotSupportedException e) {
                // Only logs. The partial list still gets the closing marker and is delivered.
                LogUtils.error(e.getMessage());
            }
            // Closing marker of type 8, added whenever there was at least one stored trend row.
            list.add(new BaseHome(8));
        }
        groupModule.list = list;
        groupModule.navList = navList;

        // Called on the caller's thread while the class lock is still held.
        callback.onResult(groupModule);
    }

    /**
     * Twin of getAllData for the matching channel. It runs the same build, but only after
     * CallbackDispatcher.loadConfig supplies a config and inside a ThreadUtils.execute task. VIP
     * items and some card links appear only when that config allows them, and a null config hides
     * all of them. The task reads the static uid set by getAllData and is not itself synchronized.
     */
    private static void getAllDataHuawei(ResultCallback<GroupModule> callback) {
        CallbackDispatcher.loadConfig((config -> ThreadUtils.execute(() -> {
            // Up to the VIP section, each step repeats getAllData and the notes there apply.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            GroupModule groupModule = new GroupModule();
            List<Navigation> navList = new ArrayList<>();
            List<BaseHome> list = new ArrayList<>();

            ScheduleEntity note;
            List<ScheduleEntity> sevenNoteList;
            List<ScheduleEntity> normalNoteList;
            List<ScheduleEntity> next24HourNoteList;
            List<ScheduleEntity> dayNoteList;
            List<ScheduleEntity> next14NoteList = ScheduleBiz.getListByStatus(
                    5
            );

            String curDayKey;
            Calendar calendar = Calendar.getInstance();
            // index of the current two-hour slot
            int curIndexOfHour = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
            curDayKey = fmt.format(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, 1);
            String tomDayKey = fmt.format(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, 1);
            String afterTomDayKey = fmt.format(calendar.getTimeInMillis());
            String nextDayKey;
            Calendar now = Calendar.getInstance();
            // Seconds again, matching the schedule and card timestamp checks below.
            long currentTimeStamp = (Calendar.getInstance().getTimeInMillis()) / 1000;

            // Same next-slot rule: at 23:10 the current slot is 12 and the next becomes slot 0 of
            // tomorrow.
            int nextIndexOfHour = curIndexOfHour + 1;
            if (nextIndexOfHour < 13) {
                nextDayKey = curDayKey;
            } else {
                nextIndexOfHour = 0;
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                nextDayKey = fmt.format(calendar.getTimeInMillis());
            }

            boolean isLogin = !TextUtils.isEmpty(UserUtils.getToken(AppHolder.AppContext.getContext()));
            Boolean hasVipTrendAds = SpUtils.get(AppHolder.AppContext.getContext(), "vipTrendAds", false);
            Calendar sevenDayTime = Calendar.getInstance();
            sevenDayTime.set(Calendar.HOUR_OF_DAY, 0);
            sevenDayTime.set(Calendar.MINUTE, 0);
            sevenDayTime.set(Calendar.SECOND, 0);
            sevenDayTime.set(Calendar.MILLISECOND, 0);
            sevenDayTime.add(Calendar.DATE, 6);

            Map<String, Map<String, Boolean>> groupEnabledMap = new HashMap<>();
            String groupListEnableStr = KvBiz.getUnique(
                    3
            );
            if (!TextUtils.isEmpty(groupListEnableStr)) {
                groupEnabledMap = new Gson().fromJson(
                        groupListEnableStr,
                        new TypeToken<Map<String, Map<String, Boolean>>>() {
                        }.getType()
                );
            }

            List<BaseHome> tmpList = new ArrayList<>();
            List<TrendEntity> trendEntities = get();
            if (null != trendEntities && trendEntities.size() > 0) {

                TrendEntity curEntity;
                int topPadding = DensityUtils.dp2px(AppHolder.AppContext.getContext(), 10);
                int topPaddingGap = DensityUtils.dp2px(AppHolder.AppContext.getContext(), 15);
                Map<String, ArrayList<CardListModule>> futureCard;
                ArrayList<CardListModule> tmpCllt = null;

                List<News> weiboNews;
                try {
                    Map<String, Map<String, ArrayList<CardListModule>>> card = KvWrapperBiz.getCard();
                    if (null == card) {
                        card = new HashMap<>();
                    }
                    Map<String, JZHomeVIPTrendEntity> preVipMap;

                    weiboNews = KvWrapperBiz.getWeiboNews();


                    // A ParseException or CloneNotSupportedException in any turn ends the loop
                    // through the catch at the end, keeping what was built.
                    for (int k = 0; k < trendEntities.size(); k++) {
                        tmpList.clear();

                        if (k < 0) {
                            break;
                        }
                        if (k >= trendEntities.size()) {
                            break;
                        }
                        // Cloned, as in getAllData, so the setters below leave the instance from
                        // get() unchanged.
                        curEntity = trendEntities.get(k).clone();
                        if (null == curEntity) {
                            continue;
                        }

                        preVipMap = KvWrapperBiz.getTrendVip(curEntity.getDayKey());

                        if (curEntity.getHourKey() == -1) {
                            Navigation navTmp = new Navigation();
                            if (null != preVipMap) {
                                // vipGoodBad is copied to the navigation entry whatever the config
                                // says, because the showVipTrend() test comes later.
                                navTmp.vipGoodBad = preVipMap.get(String.valueOf(curEntity.getHourKey()));
                            }
                            navTmp.bad = curEntity.getBad();
                            navTmp.bad_scale = curEntity.getBad_scale();
                            navTmp.good = curEntity.getGood();
                            navTmp.good_scale = curEntity.getGood_scale();
                            navTmp.date = curEntity.getDate();
                            navTmp.luck = curEntity.getLuck_id();
                            navTmp.listIndex = list.size();
                            navTmp.placeholder = null;
                            navTmp.c_flag = !ScheduleBiz.hasDaySchedule(curEntity.getDayKey());

                            Date date = fmt.parse(curEntity.getDate());
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            navTmp.day = String.format("%s", calendar.get(Calendar.DAY_OF_MONTH)
                            );
                            navTmp.week = String.format(
                                    "%s",
                                    week[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                            );

                            navList.add(navTmp);
                        }

                        // hour slots of today that are already over are skipped
                        if (curEntity.getHourKey() == -1 || !curEntity.getDayKey().equals(curDayKey)) {
                        } else if (curEntity.getHourKey() < curIndexOfHour) {
                            // Today's past slots stop here, after today's navigation entry has
                            // already been recorded.
                            continue;
                        }

                        boolean isToday = curEntity.getDayKey().equals(curDayKey);
                        boolean isNow = false;
                        boolean isNext = false;
                        if (isToday && curEntity.getHourKey() == curIndexOfHour) {
                            isNow = true;
                        } else if (curEntity.getDayKey().equals(nextDayKey)) {
                            if (curEntity.getHourKey() == nextIndexOfHour) {
                                isNext = true;
                            }
                        }

                        List<JieQiEntity> jie = JieQiBiz.getByKey(curEntity.getDayKey(), curEntity
                                .getHourKey());
                        if (null != jie) {
                            for (JieQiEntity j : jie) {
                                j.setBaseType(j.getHourKey() == -1 ? 11 : 12);
                                j.setNow(isNow);
                                j.setNext(isNext);
                                tmpList.add(j);
                            }
                        }

                        normalNoteList = ScheduleBiz.getNormalList(
                                curEntity.getDayKey(),
                                curEntity.getHourKey()
                        );
                        if (!(isToday && curEntity.getHourKey() == -1) && null != normalNoteList) {
                            for (ScheduleEntity item : normalNoteList) {
                                note = item.clone();
                                note.setCountdown_str(null);
                                if (note.getStatus() != 5 && note.getStatus() != 3 && note.getStatus() != 2) {
                                    // notes running right now are left out here
                                    if (note.getHourKey() != -1 && note.getTimestamp() <= currentTimeStamp
                                            && note.getEnd_timestamp() >= currentTimeStamp) {
                                        continue;
                                    }

                                    note.setCountdown_str(UserUtils.getCountdown(
                                            note.getTimestamp(),
                                            note.getHourKey() == -1
                                    ));
                                    ScheduleUpdateEntity updateEntity =
                                            ScheduleUpdateBiz.get(uid, note.getId());
                                    if (null == updateEntity && note.getUpdate_timestamp() != 0) {
                                        note.setUpdate(true);
                                    } else {
                                        note.setUpdate(
                                                null != updateEntity && note.getUpdate_timestamp() >
                                                        updateEntity.getUpdate_timestamp()
                                        );
                                    }
                                    if (curEntity.getHourKey() == -1) {
                                        note.setStatus(101);
                                    }
                                }
                                note.setBaseType(2);
                                note.setNow(isNow);
                                note.setNext(isNext);

                                note.setUser_list(new Gson().fromJson(
                                        note.getUser_list_json(),
                                        new TypeToken<ArrayList<JZUserEntity>>() {
                                        }.getType()
                                ));
                                if (!TextUtils.isEmpty(note.getLocation_json())) {
                                    note.setLocation(
                                            new Gson().fromJson(
                                                    note.getLocation_json(),
                                                    AddressEntity.class
                                            )
                                    );
                                } else {
                                    note.setLocation(null);
                                }
                                tmpList.add(note);
                            }
                        }

                        if (curEntity.getHourKey() != -1) {
                            // Same ordering rule: JieQiBiz entries and notes by ascending
                            // timestamp, with everything added later kept after them.
                            Collections.sort(tmpList, (o1, o2) -> (int) (o1.getTimestamp() - o2.getTimestamp()));
                        }

                        if (isToday) {
                            if (curEntity.getHourKey() != -1 && isNow) {
                                next24HourNoteList = ScheduleBiz.getProcessingList();
                                if (null != next24HourNoteList && next24HourNoteList.size() > 0) {
                                    for (ScheduleEntity item : next24HourNoteList) {
                                        note = item.clone();
                                        note.setBaseType(2);
                                        note.setNow(isNow);
                                        note.setNext(isNext);
                                        note.setUser_list(new Gson().fromJson(
                                                note.getUser_list_json(),
                                                new TypeToken<ArrayList<JZUserEntity>>() {}
                                                        .getType()
                                        ));
                                        if (!TextUtils.isEmpty(note.getLocation_json())) {
                                            note.setLocation(
                                                    new Gson().fromJson(
                                                            note.getLocation_json(),
                                                            AddressEntity.class
                                                    )
                                            );
                                        } else {
                                            note.setLocation(null);
                                        }
                                        note.setStatus(100);
                                        note.setCountdown_str(null);
                                        tmpList.add(note);
                                    }
                                }
                                dayNoteList =
                                        ScheduleBiz.getNormalList(curEntity.getDayKey(), -1);
                                if (null != dayNoteList) {
                                    for (ScheduleEntity item : dayNoteList) {
                                        note = item.clone();
                                        note.setBaseType(2);
                                        note.setCountdown_str(null);
                                        note.setNow(true);
                                        note.setNext(isNext);
                                        note.setUser_list(new Gson().fromJson(
                                                note.getUser_list_json(),
                                                new TypeToken<ArrayList<JZUserEntity>>() {
                                                }.getType()
                                        ));
                                        if (!TextUtils.isEmpty(note.getLocation_json())) {
                                            note.setLocation(
                                                    new Gson().fromJson(
                                                            note.getLocation_json(),
                                                            AddressEntity.class
                                                    )
                                            );
                                        } else {
                                            note.setLocation(null);
                                        }
                                        if (note.getStatus() != 5 &&
                                                note.getStatus() != 3 &&
                                                note.getStatus() != 2) {
                                            ScheduleUpdateEntity updateEntity =
                                                    ScheduleUpdateBiz.get(
                                                            uid,
                                                            note.getId()
                                                    );
                                            if (null == updateEntity && note.getUpdate_timestamp
                                                    () != 0) {
                                                note.setUpdate(true);
                                            } else {
                                                note.setUpdate(
                                                        null != updateEntity && note
                                                                .getUpdate_timestamp() >
                                                                updateEntity.getUpdate_timestamp()
                                                );
                                            }
                                            note.setStatus(101);
                                        }
                                        tmpList.add(note);
                                    }
                                }
                            }
                        }

                        if (isToday && curEntity.getHourKey() == -1 &&
                                null != next14NoteList && next14NoteList.size() > 0
                        ) {
                            for (ScheduleEntity item : next14NoteList) {
                                note = item.clone();
                                note.setBaseType(2);
                                note.setNow(false);
                                note.setNext(false);
                                note.setsType(1);
                                note.setUpdate(false);
                                note.setCountdown_str(UserUtils.getCountdown(
                                        note.getTimestamp(),
                                        note.getHourKey() == -1
                                ));
                                note.setUser_list(new Gson().fromJson(
                                        note.getUser_list_json(),
                                        new TypeToken<ArrayList<JZUserEntity>>() {
                                        }.getType()
                                ));
                                if (!TextUtils.isEmpty(note.getLocation_json())) {
                                    note.setLocation(
                                            new Gson().fromJson(
                                                    note.getLocation_json(),
                                                    AddressEntity.class
                                            )
                                    );
                                } else {
                                    note.setLocation(null);
                                }
                                tmpList.add(note);
                            }
                        }

                        if (null != preVipMap) {
                            TrendVipTypeEntity typeVip;
                            String arr[];
                            JZHomeVIPTrendEntity vipEntity = preVipMap.get(String.valueOf(curEntity
                                    .getHourKey()));
                            // VIP content and the calculating placeholder are both skipped unless
                            // the config is present and showVipTrend() is true; the trend row then
                            // keeps its own VIP fields as stored.
                            if (config != null && config.showVipTrend()) {
                                if (null != vipEntity && !vipEntity.calculating) {
                                    curEntity.setGood_vip(vipEntity.good);
                                    curEntity.setGood_vip_scale(vipEntity.good_scale);
                                    curEntity.setBad_vip(vipEntity.bad);
                                    curEntity.setBad_vip_scale(vipEntity.bad_scale);

                                    if (null != vipEntity.msg_box && vipEntity.msg_box.size() > 0) {
                                        Iterator<JZHomeVIPTrendEntity.TrendVipContent> vipContentIterator =
                                                vipEntity.msg_box.iterator();
                                        while (vipContentIterator.hasNext()) {
                                            JZHomeVIPTrendEntity.TrendVipContent content =
                                                    vipContentIterator.next();
                                            if (curEntity.getHourKey() == -1) {
                                                try {
                                                    arr = curEntity.getDate().split("-");
                                                    if (null != arr && arr.length >= 3) {
                                                        content.dateStr = String.format(
                                                                Locale.CHINA,
                                                                "%d月%d日 周%s",
                                                                Integer.parseInt(arr[1]),
                                                                Integer.parseInt(arr[2]),
                                                                curEntity.getWeekday()
                                                        );
                                                    }
                                                } catch (Exception ex) {
                                                    LogUtils.error(ex.getMessage());
                                                }
                                            } else {
                                                content.dateStr = String.format(
                                                        Locale.CHINA,
                                                        "%s时",
                                                        curEntity.getBazi_d()
                                                );
                                                content.dateHourStr =
                                                        BaziUtils.getDateHourStr(curEntity.getBazi_d());
                                            }
                                            content.setBaseType(19);
                                            content.setPaddingTop(topPadding);
                                            tmpList.add(content);
                                        }
                                    }
                                } else {
                                    if (isLogin && AppConfig.vipId > 0) {
                                        if (AppConfig.isVip) {
                                            if (curEntity.getHourKey() == -1 && null != vipEntity
                                                    && vipEntity.calculating) {
                                                typeVip = new TrendVipTypeEntity();
                                                typeVip.setBaseType(21);
                                                typeVip.type = 2;
                                                try {
                                                    arr = curEntity.getDate().split("-");
                                                    typeVip.year = Integer.parseInt(arr[0]);
                                                    typeVip.month = Integer.parseInt(arr[1]);
                                                    typeVip.day = Integer.parseInt(arr[2]);
                                                } catch (Exception ex) {
                                                    LogUtils.error(ex.getMessage());
                                                }
                                                tmpList.add(typeVip);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        futureCard = card.get(curEntity.getDayKey());
                        if (null == futureCard) {
                            futureCard = new HashMap<>();
                        }

                        // Cards for this day and hour; tmpCllt is never null afterwards, as the
                        // visibility test requires.
                        tmpCllt = futureCard.get(String.valueOf(curEntity.getHourKey()));
                        if (null == tmpCllt) {
                            tmpCllt = new ArrayList<>();
                        }
                        if (tmpCllt.size() > 0) {
                            for (CardListModule item : tmpCllt) {
                                if (item.getType().equals("gift")) {
                                    item.setBaseType(18);
                                } else {
                                    item.setBaseType(13);
                                }
                                item.setNow(isNow);
                                item.setNext(isNext);

                                item.setCountdown_str(null);
                                if (item.getTimestamp() >= currentTimeStamp) {
                                    item.setCountdown_str(UserUtils.getCountdown(
                                            item.getTimestamp(),
                                            curEntity.getHourKey() == -1
                                    ));
                                }
                                // Same open and account exclusion as in getAllData, followed by a
                                // second gate on the link target.
                                if (!item.getType().equals("open") || !item.getLink().getHref
                                        ().equals("account")) {

                                    // cards linking to switchable features only show when enabled
                                    if (item.getLink() != null && !TextUtils.isEmpty(item.getLink().getHref())) {
                                        // Known link targets are added only when the matching
                                        // config switch is on, so with a null config none of them
                                        // appear. Any other target is added, as are cards whose
                                        // link is null or has an empty href. An account link that
                                        // passed the first test, for example on a gift card, still
                                        // needs showAccount().
                                        switch (item.getLink().getHref()) {
                                            case "account":
                                                if (config != null && config.showAccount()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "chabazi":
                                                if (config != null && config.showChabazi()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "match":
                                                if (config != null && config.showMatch()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "divination":
                                                if (config != null && config.showDivination()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "wallpaper":
                                                if (config != null && config.showWallpaper()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "eyelids":
                                                if (config != null && config.showEyelids()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            case "chat":
                                                if (config != null && config.showDivinationChat()) {
                                                    tmpList.add(item);
                                                }
                                                break;
                                            default:
                                                tmpList.add(item);
                                                break;
                                        }
                                    } else {
                                        tmpList.add(item);
                                    }
                                }
                            }
                        }

                        if (isToday && curEntity.getHourKey() == -1) {
                            // Promo rules are the same as in getAllData, but they apply only when
                            // the config is present and showVipTrend() is true.
                            if (config != null && config.showVipTrend()) {
                                TrendVipTypeEntity typeVip;
                                if (!isLogin || AppConfig
                                        .vipId == 0) {
                                    if (!hasVipTrendAds) {
                                        typeVip = new TrendVipTypeEntity();
                                        typeVip.setBaseType(21);
                                        typeVip.type = 0;
                                        try {
                                            String arr[] = curEntity.getDate().split("-");
                                            typeVip.year = Integer.parseInt(arr[0]);
                                            typeVip.month = Integer.parseInt(arr[1]);
                                            typeVip.day = Integer.parseInt(arr[2]);
                                        } catch (Exception ex) {
                                            LogUtils.error(ex.getMessage());
                                        }
                                        tmpList.add(0, typeVip);
                                    }
                                } else if (isLogin && !AppConfig.isVip) {
                                    typeVip = new TrendVipTypeEntity();
                                    typeVip.setBaseType(21);
                                    typeVip.type = 1;
                                    try {
                                        String arr[] = curEntity.getDate().split("-");
                                        typeVip.year = Integer.parseInt(arr[0]);
                                        typeVip.month = Integer.parseInt(arr[1]);
                                        typeVip.day = Integer.parseInt(arr[2]);
                                    } catch (Exception ex) {
                                        LogUtils.error(ex.getMessage());
                                    }
                                    tmpList.add(0, typeVip);
                                }
                            }
                        }

                        WeatherEntity weatherItem = WeatherBiz.getByKey(
                                curEntity.getDayKey(),
                                curEntity.getHourKey()
                        );
                        if (null != weatherItem) {
                            weatherItem = weatherItem.clone();
                            weatherItem.setWeather_description(null);
                            if (weatherItem.getHourKey() == -1) {
                                if (isToday) {
                                    weatherItem.setWeather_description("今天");
                                } else if (curEntity.getDayKey().equals(tomDayKey)) {
                                    weatherItem.setWeather_description("明天");
                                } else if (curEntity.getDayKey().equals(afterTomDayKey)) {
                                    weatherItem.setWeather_description("后天");
                                }
                            } else {
                                if (isNow) {
                                    weatherItem.setWeather_description("当前");
                                } else if (isNext) {
                                    weatherItem.setWeather_description("马上");
                                }
                            }
                            weatherItem.setNow(isNow);
                            weatherItem.setNext(isNext);
                            weatherItem.setDate(weatherItem.getDayKey());
                            weatherItem.setBaseType(
                                    weatherItem.getHourKey() == -1
                                            ? 3
                                            : 4
                            );

                            if (!TextUtils.isEmpty(weatherItem.getAqi_icon())
                                    || !TextUtils.isEmpty(weatherItem.getAqi_icon())
                                    || !TextUtils.isEmpty(weatherItem.getAqi_text())
                                    || !TextUtils.isEmpty(weatherItem.getAqi_msgbox_text())) {
                                WeatherAQIEntity aqi = new WeatherAQIEntity();
                                aqi.setBaseType(17);
                                aqi.icon = weatherItem.getAqi_icon();
                                aqi.text = weatherItem.getAqi_text();
                                aqi.color = weatherItem.getAqi_color();
                                aqi.msgbox_text = weatherItem.getAqi_msgbox_text();
                                aqi.msgbox_background = weatherItem.getMsgbox_background();
                                aqi.setPaddingTop(topPadding);
                                tmpList.add(0, aqi);
                            }
                            tmpList.add(0, weatherItem);
                        }

                        if (curEntity.getHourKey() == -1) {
                            curEntity.setBaseType(0);
                        } else {
                            if (isNow) {
                                curEntity.setBaseType(10);
                                curEntity.setPaddingTop(topPaddingGap);
                                curEntity.setNow(true);
                                curEntity.setNext(isNext);

                                if (null != weiboNews && weiboNews.size() > 0) {
                                    curEntity.setHotNews(weiboNews.get(0));
                                } else {
                                    curEntity.setHotNews(null);
                                }
                                curEntity.setClock(String.format(
                                        Locale.CHINA,
                                        "%02d",
                                        now.get(Calendar.HOUR_OF_DAY)
                                ) + ":" + String.format(
                                        Locale.CHINA,
                                        "%02d",
                                        now.get(Calendar.MINUTE)
                                ));
                            } else if (isNext) {
                                curEntity.setBaseType(10);
                                curEntity.setPaddingTop(topPaddingGap);
                                curEntity.setNow(isNow);
                                curEntity.setNext(true);

                                if (null != weiboNews && weiboNews.size() > 1) {
                                    curEntity.setHotNews(weiboNews.get(1));
                                } else {
                                    curEntity.setHotNews(null);
                                }
                            } else {
                                curEntity.setBaseType(1);
                            }
                        }
                        // The trend row is inserted at index 0 last, so it heads the group as in
                        // getAllData.
                        tmpList.add(0, curEntity);

                        // early empty hour slots of a day are not shown
                        if (curEntity.getHourKey() <= -1 || curEntity.getHourKey() >= 4 || isNow
                                || (null != normalNoteList && normalNoteList.size() > 0)
                                || tmpCllt.size() > 0 || null != jie && jie.size() > 0
                        ) {

                            List<BaseHome> groupList = new ArrayList<>();
                            // More than five items again split into five inline plus an
                            // ExpandEntity group.
                            if (tmpList.size() > 5) {
                                for (int temp = 0; temp < tmpList.size(); temp++) {
                                    BaseHome baseHome = tmpList.get(temp);
                                    if (baseHome.getBaseType() == 12
                                            || baseHome.getBaseType() == 11
                                            || baseHome.getBaseType() == 17
                                            || baseHome.getBaseType() == 19
                                            || baseHome.getBaseType() == 21
                                            || baseHome.getBaseType() == 13
                                            || baseHome.getBaseType() == 2
                                            || baseHome.getBaseType() == 18
                                    ) {
                                        if (checkPreType(
                                                list,
                                                tmpList,
                                                temp - 1,
                                                13, 18, 11, 17, 21, 19, 2, 12, 4, 3
                                        )) {
                                            baseHome.setPaddingTop(topPadding);
                                        }
                                    }
                                    if (temp < 5) {
                                        list.add(baseHome);
                                    } else {
                                        groupList.add(baseHome);
                                    }
                                }

                                ExpandEntity expandEntity = new ExpandEntity(20);
                                expandEntity.setDayKey(curEntity.getDayKey());

                                expandEntity.setHourKey(String.valueOf(curEntity.getHourKey()));
                                expandEntity.setGroupList(groupList);
                                expandEntity.setGroupListEnabled(false);
                                Map<String, Boolean> enableMap = groupEnabledMap.get(expandEntity.getDayKey());
                                if (enableMap != null) {
                                    Boolean enable = enableMap.get(String.valueOf(expandEntity.getHourKey()));
                                    if (enable != null) {
                                        expandEntity.setGroupListEnabled(enable);
                                    }
                                }
                                list.add(expandEntity);
                            } else {
                                for (int temp = 0; temp < tmpList.size(); temp++) {
                                    BaseHome baseHome = tmpList.get(temp);
                                    if (baseHome.getBaseType() == 12
                                            || baseHome.getBaseType() == 11
                                            || baseHome.getBaseType() == 17
                                            || baseHome.getBaseType() == 19
                                            || baseHome.getBaseType() == 21
                                            || baseHome.getBaseType() == 13
                                            || baseHome.getBaseType() == 2
                                            || baseHome.getBaseType() == 18
                                    ) {
                                        if (checkPreType(
                                                list,
                                                tmpList,
                                                temp - 1,
                                                13, 18, 11, 17, 21, 19, 2, 12, 4, 3
                                        )) {
                                            baseHome.setPaddingTop(topPadding);
                                        }
                                    }
                                    list.add(baseHome);
                                }
                            }
                        }

                        // Same look-ahead that puts a type-5 marker in place of an empty slot
                        // about to be hidden.
                        if (isToday && !isNow) {
                            if (curEntity.getHourKey() >= 0 && curEntity.getHourKey() < 3) {
                                normalNoteList =
                                        ScheduleBiz.getNormalList(
                                                curEntity.getDayKey(),
                                                curEntity.getHourKey() + 1
                                        );
                                if (null == normalNoteList) {
                                    normalNoteList = new ArrayList<>();
                                }
                                tmpCllt = futureCard.get(String.valueOf(curEntity.getHourKey() + 1));
                                if (null == tmpCllt) {
                                    tmpCllt = new ArrayList<>();
                                }
                                jie = JieQiBiz.getByKey(curEntity.getDayKey(), curEntity
                                        .getHourKey() + 1);
                                if (null == jie) {
                                    jie = new ArrayList<>();
                                }
                                if (normalNoteList.size() == 0 && tmpCllt.size() == 0 && jie.size() == 0) {
                                    list.add(new BaseHome(5));
                                }
                            }
                        }

                        // Day separator of type 7 between rows of different days.
                        if (k + 1 < trendEntities.size()) {
                            TrendEntity t2 = trendEntities.get(k + 1);
                            if (!curEntity.getDayKey().equals(t2.getDayKey())) {
                                list.add(new BaseHome(7));
                            }
                        }
                    }
                    // Notes for midnight six days ahead, appended after all days when the feed is
                    // non-empty.
                    if (list.size() > 0) {
                        Calendar minus7Date = sevenDayTime;
                        LogUtils.debug("time7 : " + minus7Date.getTimeInMillis());
                        sevenNoteList = ScheduleBiz.getNormalGtTimeList(
                                minus7Date
                                        .getTimeInMillis(),
                                ScheduleEntityDao.Properties.Timestamp);
                        if (null != sevenNoteList) {
                            if (sevenNoteList.size() > 0) {
                                list.add(new BaseHome(5));
                            }
                            for (ScheduleEntity item : sevenNoteList) {
                                note = item.clone();
                                note.setSevenSchedule(true);
                                note.setBaseType(2);
                                note.setUser_list(new Gson().fromJson(
                                        note.getUser_list_json(),
                                        new TypeToken<ArrayList<JZUserEntity>>() {
                                        }.getType()
                                ));
                                if (!TextUtils.isEmpty(note.getLocation_json())) {
                                    note.setLocation(
                                            new Gson().fromJson(
                                                    note.getLocation_json(),
                                                    AddressEntity.class
                                            )
                                    );
                                } else {
                                    note.setLocation(null);
                                }
                                note.setCountdown_str(null);
                                if (note.getStatus() != 5 &&
                                        note.getStatus() != 3 &&
                                        note.getStatus() != 2) {
                                    note.setCountdown_str(UserUtils.getCountdown(
                                            note.getTimestamp(),
                                            note.getHourKey() == -1
                                    ));
                                    ScheduleUpdateEntity updateEntity =
                                            ScheduleUpdateBiz.get(uid, note.getId());
                                    if (null == updateEntity && note.getUpdate_timestamp() != 0) {
                                        note.setUpdate(true);
                                    } else {
                                        note.setUpdate(
                                                null != updateEntity
                                                        && note.getUpdate_timestamp() > updateEntity
                                                        .getUpdate_timestamp()
                                        );
                                    }
                                }
                                note.setPaddingTop(topPadding);
                                list.add(note);
                            }
                        }
                    }
                } catch (ParseException | CloneNotSupportedException e) {
                    // Prints the stack trace instead of logging; the partial list is still closed
                    // and delivered.
                    e.printStackTrace();
                }
                // Added whenever at least one stored trend row existed, as in getAllData.
                list.add(new BaseHome(8));
            }
            groupModule.list = list;
            groupModule.navList = navList;

            // Delivered from inside the ThreadUtils.execute task, not from getAllData itself.
            callback.onResult(groupModule);
        })));
    }

    /**
     * True when the query on today's CreateDate gives count() > 0. This is the same test addCache uses
     * to decide whether to write.
     */
    public static boolean hasCache() {
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getTrendEntityDao();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        QueryBuilder<TrendEntity> qb = dao.queryBuilder();
        qb.where(TrendEntityDao.Properties.CreateDate.eq(fmt.format(Calendar.getInstance().getTimeInMillis())));
        // count() returns the number of matching rows without loading them.
        return qb.count() > 0;
    }

    /**
     * Weekday labels indexed by DAY_OF_WEEK - 1, Sunday first. As a static final field it is set
     * during class initialisation, so it is ready before any method uses it, even though it is
     * declared last.
     */
    private static final String week[] = new String[]{"日", "一", "二", "三", "四", "五", "六"};
}
