/*
 * Two-way sync between the device calendar and the server's schedules, run as queued background
 * work. onHandleWork loads three views: local schedules, the mapping table that links local ids to
 * server ids, and the server list converted into mapping entities keyed by android_id, with server
 * entries lacking one kept in a separate list. It then walks local entries, server entries missing
 * locally, and server-only entries in turn, choosing for each between update, add, delete, cancel,
 * unfollow or local insert by whether the user is the author and whether a mapping row already
 * exists. Server calls are sent asynchronously with callbacks, while mapping rows are changed at
 * once.
 */
package com.melsarel.calendar.common.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.biz.ScheduleMappingBiz;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleMappingEntity;
import com.melsarel.calendar.common.event.SyncStoppedEvent;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.util.FeatureGate;
import com.melsarel.calendar.common.utils.GeocodeUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.spi.IPushServiceFactory;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncScheduleService extends JobIntentService {

    /**
     * Job id 6 keeps this service's queued work separate from other JobIntentService classes;
     * enqueue failures are only logged.
     */
    public static void enqueueWork(Context context, Intent work){
        try {
            enqueueWork(context, SyncScheduleService.class, 6, work);
        }catch (Exception e){
            LogUtils.error(e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("service create ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the shared flag and posting SyncStoppedEvent tells the rest of the app that sync
        // work has ended.
        AppConfig.syncStopped = true;
        EventBus.getDefault().post(new SyncStoppedEvent());
        LogUtils.info("Sync-日历同步服务销毁");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        LogUtils.info("onHandleWork  " + ThreadUtils.getCurrentThreadName());
        // Sync needs a push device id, which is also sent with each add request; without one, or
        // with sync switched off, nothing runs.
        String dId = JZServiceLoaderEx.load(IPushServiceFactory.class).getDeviceId();
        if(TextUtils.isEmpty(dId)) return;
        if(!FeatureGate.isSyncEnabled()) return;
        try {
            //1.获取本地日历数据
            Map<String, ScheduleMappingEntity> lcMap = FeatureGate.getLocalSchedules();
            LogUtils.info("Sync-日历同步服务-localMap size: " + (lcMap != null ? lcMap.size() : 0));
            Map<String, ScheduleMappingEntity> svrMap = new HashMap<>();
            //1.1 获取服务器所有日程数据
            List<ScheduleMappingEntity> svrOnlyList = new ArrayList<>();
            //1.1.1 将映射关系表转成map
            Map<String, ScheduleMappingEntity> rsMap = new HashMap<>();
            // Mapping rows without an android_id are skipped, since they cannot be matched against
            // local entries.
            List<ScheduleMappingEntity> rsList = ScheduleMappingBiz.getList();
            if (rsList != null) {
                for (ScheduleMappingEntity sme : rsList) {
                    if (TextUtils.isEmpty(sme.getAndroid_id())) continue;
                    rsMap.put(sme.getAndroid_id(), sme);
                }
            }
            List<ScheduleEntity> svrList = ScheduleBiz.getAllList();
            // 1.1.2 将服务器日程数据转本地日程格式
            if (svrList != null) {
                // Each server schedule becomes a ScheduleMappingEntity so it can be compared with
                // local entries in the same shape.
                for (ScheduleEntity ent : svrList) {
                    ScheduleMappingEntity me = new ScheduleMappingEntity();
                    me.setServer_id(ent.getId());
                    me.setAndroid_id(ent.getAndroid_id());
                    me.setIs_author(ent.getIs_author());
                    // The colour depends on is_author, so it must be set after setIs_author;
                    // authored schedules get one colour and followed ones another.
                    me.setColor(Color.parseColor(me.isIs_author()?"#5BDC98":"#FFC7C7"));
                    if (TextUtils.isEmpty(ent.getTitle())) {
                        // A schedule without a title falls back to its info text.
                        me.setTitle(ent.getInfo());
                    } else {
                        me.setTitle(ent.getTitle());
                    }
                    me.setContent(ent.getContent());
                    if (ent.getLocation() != null) {
                        me.setLocation(ent.getLocation().getCountry() + ent.getLocation().getState() + ent.getLocation().getCity() + ent.getLocation().getOther());
                    }
                    // An empty clock, "-1:-1" or "-01:-01" marks an all-day schedule, matching the
                    // hour and minute of -1 sent by update and add.
                    me.setAllDay(TextUtils.isEmpty(ent.getClock()) || ent.getClock().trim().equals("-1:-1") || ent.getClock().trim().equals("-01:-01"));
                    // The server timestamp is in seconds and the local side uses milliseconds; the
                    // 1000L factor forces long arithmetic, so 1700000000 becomes 1700000000000.
                    me.setStartTimestamp(ent.getTimestamp() * 1000L);
                    me.setTimezoneId(AppConfig.getInstance().getTimezone_id());
                    me.setLink(ent.getLink());
                    me.setuList(ent.getUser_list());
                    // Status 3 is the value cancelSchedule sends, so cancelled schedules are
                    // dropped here and never reach either map or list.
                    if (ent.getStatus() == 3) continue;
                    // Entries without an android_id have never been linked to a local event and go
                    // to svrOnlyList for step 4.
                    if (!TextUtils.isEmpty(ent.getAndroid_id())) {
                        svrMap.put(ent.getAndroid_id(), me);
                    } else {
                        svrOnlyList.add(me);
                    }
                }
            }
            //2.遍历本地日程，与服务器日程及映射表比对
            if(lcMap != null){
                for (Map.Entry<String, ScheduleMappingEntity> entry : lcMap.entrySet()) {
                    // Present on both sides: the mapping row is recreated if missing, then, if
                    // equals reports a difference, the author's local copy is pushed to the
                    // server, while a followed schedule is overwritten locally from the server
                    // copy.
                    if(svrMap.containsKey(entry.getKey())){
                        if(!rsMap.containsKey(entry.getKey())){
                            //不存在于映射表添加映射
                            ScheduleMappingBiz.insert(entry.getValue());
                        }
                        if(!entry.getValue().equals(svrMap.get(entry.getKey()))){
                            ScheduleMappingEntity mappingEntity = svrMap.get(entry.getKey());
                            if(mappingEntity != null){
                                if(mappingEntity.isIs_author()){
                                    // The local copy gets the server's link, user list and server
                                    // id so the update request targets the right server schedule
                                    // and keeps its invitees.
                                    ScheduleMappingEntity lcEntity = entry.getValue();
                                    lcEntity.setLink(mappingEntity.getLink());
                                    lcEntity.setuList(mappingEntity.getuList());
                                    lcEntity.setServer_id(mappingEntity.getServer_id());
                                    // 执行更新命令
                                    updateSchedule(lcEntity);
                                }else {
                                    FeatureGate.updateLocalSchedule(mappingEntity);
                                }
                            }
                        }
                    }else{
                        // Local only, yet mapped earlier: for a non-author this means the server
                        // side is gone, so the local event and its mapping are removed; a mapped
                        // schedule the user authored falls through and is sent again as new.
                        if(rsMap.containsKey(entry.getKey())){
                            ScheduleMappingEntity mappingEntity = rsMap.get(entry.getKey());
                            if(mappingEntity == null) continue;
                            if(!mappingEntity.isIs_author()){
                                // 执行删除本地日程数据
                                LogUtils.info("Sync-日历同步服务-删除本地日程事件-" + entry.getValue().getTitle());
                                FeatureGate.deleteLocalSchedule(entry.getKey());
                                ScheduleMappingBiz.deleteByAndroidId(entry.getKey());
                                continue;
                            }
                        }
                        // 执行 add 命令，并添加到映射表，映射 android_id 在添加成功后
                        pushNewSchedule(entry.getValue(), 1);
                        ScheduleMappingBiz.insert(entry.getValue());
                    }
                }
            }
            //3.处理本地没有的服务器日程
            for (Map.Entry<String, ScheduleMappingEntity> entry : svrMap.entrySet()){
                // Steps 3 run only when local schedules were loaded; with a null local map no
                // server entry is treated as deleted or missing locally.
                if(lcMap != null && !lcMap.containsKey(entry.getKey())){
                    // A mapping row without a local event means the user deleted it on the device:
                    // authors cancel it on the server, followers unfollow it, and the mapping row
                    // is removed either way.
                    if(rsMap.containsKey(entry.getKey())){
                        if(entry.getValue().isIs_author()){
                            // 执行 cancel 命令
                            LogUtils.info("Sync-日历同步服务-取消日程-" + entry.getValue().getTitle());
                            cancelSchedule(entry.getValue().getServer_id(), entry.getValue().getAndroid_id());
                        }else {
                            // 执行 delete 命令
                            LogUtils.info("Sync-日历同步服务-取关日程-" + entry.getValue().getTitle());
                            cancelRelation(entry.getValue().getServer_id(), entry.getValue().getAndroid_id());
                        }
                        ScheduleMappingBiz.deleteByAndroidId(entry.getKey());
                    } else {
                        // Never linked before, so the schedule is created locally; -1 means the
                        // insert failed and nothing is mapped or reported.
                        long lastIndex = FeatureGate.insertLocalSchedule(entry.getValue());
                        if(lastIndex != -1){
                            ScheduleMappingEntity mappingEntity = entry.getValue();
                            // The new local row id becomes the android_id, is stored in the
                            // mapping table and is sent to the server so later runs can match both
                            // sides.
                            mappingEntity.setAndroid_id(String.valueOf(lastIndex));
                            //加到映射关系表
                            ScheduleMappingBiz.insert(mappingEntity);
                            updateServerAndroidId(mappingEntity.getServer_id(),mappingEntity.getAndroid_id());
                        }
                    }
                }
            }
            // 4. 将服务器专有的日程添加到本地日历存储
            for (ScheduleMappingEntity entry : svrOnlyList){
                // Server-only entries follow the same insert, map and report path as unmapped
                // server entries in step 3.
                long lastIndex = FeatureGate.insertLocalSchedule(entry);
                if(lastIndex != -1){
                    entry.setAndroid_id(String.valueOf(lastIndex));
                    //加到映射关系表
                    ScheduleMappingBiz.insert(entry);
                    updateServerAndroidId(entry.getServer_id(), entry.getAndroid_id());
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole run; changes already made before it stay in place.
            e.printStackTrace();
            LogUtils.info("同步日程异常: " + e.getMessage());
        }
    }

    /**
     * 删除（关注^有关联）
     */
    private void cancelRelation(String cid, String androidId) {
        // Without a server id there is nothing to unfollow; the callback receives both ids for its
        // own handling.
        if(TextUtils.isEmpty(cid)) return;
        LogUtils.info("同步日程服务API：取关: " + cid);
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        HttpClient.send(RequestBuilder.build(ApiUrls.UNFOLLOW_SCHEDULE, params), new CancelRelationCallback(this, androidId, cid));
    }

    /**
     * 取消（发布者标记为删除）
     */
    private void cancelSchedule(String cid, String androidId) {
        // Status 3 marks the schedule cancelled on the server, which is also why step 1.1.2 skips
        // that status.
        if(TextUtils.isEmpty(cid)) return;
        LogUtils.info("同步日程服务API：取消: " + cid);
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("status",3);
        HttpClient.send(RequestBuilder.build(ApiUrls.CANCEL_SCHEDULE, params), new CancelScheduleCallback(this, androidId, cid));
    }
    /**
     * 更新
     */
    private void updateSchedule(ScheduleMappingEntity mme) {
        if(mme == null) return;
        if(TextUtils.isEmpty(mme.getServer_id())) return;
        // Free-text locations are geocoded first; the callback replaces the text with the resolved
        // model and calls updateSchedule again, which now passes this check because the text was
        // cleared, so the request is sent from the callback instead.
        if (!TextUtils.isEmpty(mme.getLocation())) {
            // 先解析地址，得到地址模型后再更新
            GeocodeUtils.geocodeAddress(null, null, null, mme.getLocation(), -1.0F, -1.0F, address -> {
                ThreadUtils.runOnMainThread(()->{
                    // An address without a name takes its other field as the name.
                    if(TextUtils.isEmpty(address.getName())) address.setName(address.getOther());
                    mme.setLocation(null);
                    mme.setLocation_model(address);
                    updateSchedule(mme);
                });
            });
            return;
        }
        LogUtils.info("同步日程服务API：改: " + mme.getTitle());
        Map<String, Object> params = new HashMap<>();
        params.put("cid", mme.getServer_id());
        params.put("action",1);
        Calendar ct = Calendar.getInstance();
        ct.setTimeInMillis(mme.getStartTimestamp());
        params.put("year", ct.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so a March start gives 2 and sends 3.
        params.put("month", ct.get(Calendar.MONTH) + 1);
        params.put("day", ct.get(Calendar.DAY_OF_MONTH));
        // All-day schedules send hour and minute -1, the form step 1.1.2 reads back as all-day.
        if (!mme.isAllDay()) {
            params.put("hour", ct.get(Calendar.HOUR_OF_DAY));
            params.put("minute", ct.get(Calendar.MINUTE));
        }else {
            params.put("hour", -1);
            params.put("minute", -1);
        }
        params.put("title", mme.getTitle());
        if (!TextUtils.isEmpty(mme.getContent())) params.put("content", mme.getContent());
        if (mme.getLocation_model() != null) params.put("location", mme.getLocation_model());
        if (!TextUtils.isEmpty(mme.getLink())) params.put("link", mme.getLink());
        params.put("timezone", AppConfig.getInstance().getTimezone());

        // Only user ids are sent, not the full user entities.
        if (mme.getuList() != null) {
            List<String> list = new ArrayList<>();
            for (JZUserEntity ue : mme.getuList()) {
                list.add(ue.id);
            }
            params.put("user_list", list);
        }
        if(!TextUtils.isEmpty(mme.getAndroid_id()))  params.put("android_id", mme.getAndroid_id());
        HttpClient.send(RequestBuilder.build(ApiUrls.UPDATE_SCHEDULE, params), new UpdateScheduleCallback(this));
    }

    // 新增
    private void pushNewSchedule(ScheduleMappingEntity sme, int repeat) {
        if (sme == null) return;
        if (!TextUtils.isEmpty(sme.getLocation())) {
            // 先解析地址，得到地址模型后再新增
            GeocodeUtils.geocodeAddress(null, null, null, sme.getLocation(), -1.0F, -1.0F, address -> {
                ThreadUtils.runOnMainThread(()->{
                    if(TextUtils.isEmpty(address.getName())) address.setName(address.getOther());
                    sme.setLocation(null);
                    sme.setLocation_model(address);
                    pushNewSchedule(sme, repeat);
                });
            });
            return;
        }
        LogUtils.info("同步日程服务API：增: " + sme.getTitle());
        Map<String, Object> params = new HashMap<>();
        Calendar ct = Calendar.getInstance();
        // The status check compares against now before ct is moved to the start time; a start
        // already in the past is sent with status 2.
        if (sme.getStartTimestamp() < ct.getTimeInMillis()) {
            params.put("status", 2);
        }
        ct.setTimeInMillis(sme.getStartTimestamp());
        params.put("year", ct.get(Calendar.YEAR));
        params.put("month", ct.get(Calendar.MONTH) + 1);
        params.put("day", ct.get(Calendar.DAY_OF_MONTH));
        params.put("title", sme.getTitle());
        if (sme.getLocation_model() != null) {
            params.put("location", sme.getLocation_model());
        }
        if (!TextUtils.isEmpty(sme.getContent())) {
            params.put("content", sme.getContent());
        }
        params.put("timezone", AppConfig.getInstance().getTimezone());
        params.put("device_id", JZServiceLoaderEx.load(IPushServiceFactory.class).getDeviceId());
        params.put("device_type", "Android");
        if (!sme.isAllDay()) {
            params.put("hour", ct.get(Calendar.HOUR_OF_DAY));
            params.put("minute", ct.get(Calendar.MINUTE));
        }else {
            params.put("hour", -1);
            params.put("minute", -1);
        }
        // The repeat argument is sent as the group value; the sync loop always passes 1.
        params.put("group", repeat);
        if(!TextUtils.isEmpty(sme.getAndroid_id())) params.put("android_id", sme.getAndroid_id());
        HttpClient.send(RequestBuilder.build(ApiUrls.ADD_SCHEDULE, params), new AddScheduleCallback(this));
    }

    private void updateServerAndroidId(String cid, String androidId){
        // Both ids are required; a missing one skips the request silently.
        if(TextUtils.isEmpty(cid)) return;
        if(TextUtils.isEmpty(androidId)) return;
        LogUtils.info("同步日程服务API：更新服务器 android_id。 " + cid);
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("android_id",androidId);
        HttpClient.send(RequestBuilder.build(ApiUrls.UPDATE_ANDROID_ID, params), new UpdateAndroidIdCallback(this));
    }
}
