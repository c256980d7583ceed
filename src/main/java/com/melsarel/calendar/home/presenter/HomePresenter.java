package com.melsarel.calendar.home.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.KvBiz;
import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.database.biz.TrendBiz;
import com.melsarel.calendar.common.database.biz.WeatherBiz;
import com.melsarel.calendar.common.database.entity.home.GroupModule;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.database.entity.kv.KvType;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.MemberInfoEntity;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.home.fragment.HomeFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home screen's presenter. reload builds the feed from the local cache (TrendBiz.getAllData)
 * and shows it in the home fragment; notifyUpdate fetches what the server has now - the trend of
 * the coming days (once a day), the weather, the cards, the hot news, the user's schedules and a
 * member's own trend - into that cache, then hands event 273 to the activity, which reloads.
 * checkShareSecret looks up the schedule a share secret stands for.
 */
public class HomePresenter {

    private final HomeActivity activity;
    private HomeFragment view;

    public HomePresenter(HomeActivity activity) {
        this.activity = activity;
    }

    public void attach(HomeFragment view) {
        this.view = view;
    }

    public void reload() {
        ThreadUtils.runOnBackground(() -> TrendBiz.getAllData(group -> ThreadUtils.runOnMain(() -> show(group))));
    }

    private void show(GroupModule group) {
        if (view != null && view.isAdded()) {
            view.showFeed(group);
        }
    }

    public void notifyUpdate() {
        boolean loggedIn = !TextUtils.isEmpty(UserUtils.getToken(activity));
        boolean trend = !TrendBiz.hasCache();
        AtomicInteger pending = new AtomicInteger(3 + (trend ? 1 : 0) + (loggedIn ? 2 : 0));
        Runnable done = () -> {
            if (pending.decrementAndGet() == 0) {
                activity.handleEvent(273, null);
            }
        };
        if (trend) {
            fetch(ApiUrls.TREND, null, new TypeToken<HashMap<String, HashMap<String, TrendEntity>>>() {
            }.getType(), data -> TrendBiz.addCache((HashMap<String, HashMap<String, TrendEntity>>) data), done);
        }
        fetch(ApiUrls.WEATHER, null, new TypeToken<HashMap<String, HashMap<String, WeatherEntity>>>() {
        }.getType(), data -> WeatherBiz.addReplace((HashMap<String, HashMap<String, WeatherEntity>>) data), done);
        fetch(ApiUrls.CARD_LIST, null, String.class, data -> KvBiz.replace(KvType.CardList, null, (String) data), done);
        fetch(ApiUrls.WEIBO_NEWS, null, String.class, data -> KvBiz.replace(KvType.WeiboNews, null, (String) data), done);
        if (loggedIn) {
            fetch(ApiUrls.SCHEDULE, null, new TypeToken<HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>>>() {
            }.getType(), data -> ScheduleBiz.addReplace((HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>>) data), done);
            // the member's trend once the member state is known
            fetch(ApiUrls.MEMBER_INFO, null, MemberInfoEntity.class, data -> AppConfig.setMember((MemberInfoEntity) data), () -> vipTrend(done));
        }
    }

    private void vipTrend(Runnable done) {
        if (!AppConfig.isVip) {
            done.run();
        } else {
            Calendar today = Calendar.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("year", today.get(Calendar.YEAR));
            params.put("month", today.get(Calendar.MONTH) + 1);
            params.put("day", today.get(Calendar.DAY_OF_MONTH));
            String dayKey = String.format("%tF", today);
            fetch(ApiUrls.TREND_VIP, params, String.class, data -> KvBiz.replace(KvType.TREND_VIP, dayKey, (String) data), done);
        }
    }

    /** GETs url and stores its answer, parsed as type, with store off the main thread; then done. */
    private void fetch(String url, Map<String, Object> params, Type type, ResultCallback<Object> store, Runnable done) {
        HttpClient.request(RequestBuilder.get(url, params), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String body, int code) {
                ThreadUtils.runOnBackground(() -> {
                    store.onResult(type == String.class ? body : JsonUtils.fromJson(body, type));
                    ThreadUtils.runOnMain(done);
                });
            }

            @Override
            protected void onFailure(int code, Object error) {
                done.run();
            }
        });
    }

    /**
     * Hands on the schedule shared under secret, or null when the server knows none; that invite
     * is then dropped and the user's next one checked (one that failed for want of a connection stays).
     */
    public void checkShareSecret(String secret, ResultCallback<ScheduleEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("share_secret", secret);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_INVITE, params), new HttpCallback<ScheduleEntity>() {
            @Override
            protected void onSuccess(ScheduleEntity schedule, int code) {
                callback.onResult(schedule);
            }

            @Override
            protected void onFailure(int code, Object error) {
                if (code == 404) {
                    ScheduleInviteBiz.delete(secret);
                    activity.checkShareInvite();
                }
                callback.onResult(null);
            }
        });
    }
}
