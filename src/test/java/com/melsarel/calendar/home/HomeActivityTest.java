/*
 * Exercises the home screen under Robolectric with the stub server: the card feed, cards hidden
 * through the preference screen, the side drawer and push pages, shared-schedule invites opened
 * from links, the add button, and logout. open builds HomeActivity, waits until the feed holds a
 * state card, then forces a 720 by 1280 layout so RecyclerView binds the rows that clickCard and
 * findText need. Server state is prepared with post, which sends the logged-in user's requests
 * through ScheduleJobsTest.post. started drains the start queue until the wanted screen appears.
 */
package com.melsarel.calendar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratato.payment.config.UrlConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsarel.calendar.JZSplashActivity;
import com.melsarel.calendar.Screens;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.database.annotation.TypeHome;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.event.PushPageEvent;
import com.melsarel.calendar.home.activity.AddScheduleActivity;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.home.adapter.HomeAdapter;
import com.melsarel.calendar.profile.activity.PreferenceSettingActivity;
import com.melsarel.calendar.schedule.ScheduleJobsTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /**
     * Both are set by open, and controller lets a test pause and resume the same activity later.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    private HomeActivity open(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        RecyclerView list = home.findViewById(R.id.recy_view);
        // The state card is the marker that the served feed has loaded; the other card types are
        // checked only after this.
        StubServer.await(() -> types(list).contains(TypeHome.STATE_CARD));
        layout();
        return home;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (BaseHome item : ((HomeAdapter) list.getAdapter()).getItems()) {
            types.add(item.getBaseType());
        }
        return types;
    }

    private void layout() {
        View root = home.getWindow().getDecorView();
        // 360 by 640 dp at the xhdpi density of 2 gives 720 by 1280 pixels. Measuring and laying
        // out the decor view by hand makes RecyclerView create view holders, which
        // findViewHolderForAdapterPosition then returns.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Scrolls the feed to the card with this text and taps it. */
    private void clickCard(RecyclerView list, String text) {
        List<BaseHome> items = ((HomeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // Only CardListModule items are matched, by the value of their text; other item types
            // are skipped.
            if (items.get(i) instanceof CardListModule && text.equals(((CardListModule) items.get(i)).getText().getValue())) {
                list.scrollToPosition(i);
                // After scrolling, a new layout is needed so that the holder for position i exists
                // before it is clicked.
                layout();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reaching here means no card in the adapter carries this exact text.
        throw new AssertionError("no card " + text);
    }

    private static View findText(View view, String text) {
        // Matches on contains, so a TextView holding a longer string that includes the text also
        // counts; the search is depth-first and returns the first hit or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen started of this class, past the startup prompts' requests. */
    private Intent started(String screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Intents with no component, or of another class, are taken off the queue and dropped. A
        // later call will not see them, and null comes back once the queue is empty.
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().endsWith(screen))) {
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void feedShowsTheServedDaysAndACardOpensItsScreen() throws Exception {
        open(new Intent());
        RecyclerView list = home.findViewById(R.id.recy_view);
        List<Integer> types = types(list);
        assertTrue(types.contains(TypeHome.STATE_DAY));
        assertTrue(types.contains(TypeHome.STATE_HOUR_IMG));
        assertTrue(types.contains(TypeHome.STATE_DAY_WEATHER));
        ViewGroup tabs = home.findViewById(R.id.nav);
        assertEquals(7, tabs.getChildCount());
        assertNotNull(findText(tabs, "今"));
        Screens.save(home, "home");

        clickCard(list, "眼皮跳了？测一测吉凶");
        assertNotNull(started("EyeActivity"));
        clickCard(list, "天降元宝，试试今天的手气");
        assertTrue(started("GiftActivity").getStringExtra("href").endsWith("/gift/card"));
        clickCard(list, "关于万年历");
        assertTrue(started("JZWebActivity").getStringExtra("url").endsWith("/files/about.html"));

        // With the server down, the good-luck card's request fails and a dialog with 网络连接失败 must
        // appear. The finally block brings the server back even if that wait times out.
        StubServer.setDown(true);
        try {
            clickCard(list, "领取此刻的好运签");
            StubServer.await(() -> dialogWith("网络连接失败") != null);
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void cardsHiddenInThePreferencesLeaveTheFeedUntilShownAgain() {
        login("carol");
        // Tapping rows 1 and 5 toggles two interests; the server then reports 天气 and 热搜 as hidden,
        // and the reopened feed lacks the weather card and any hot-news trend.
        tapInterests(1, 5);
        StubServer.await(() -> hiddenInterests().equals(Arrays.asList("天气", "热搜")));
        open(new Intent());
        RecyclerView list = home.findViewById(R.id.recy_view);
        assertFalse(types(list).contains(TypeHome.STATE_DAY_WEATHER) || showsHotNews(list));
        Screens.save(home, "home-hidden-cards");

        // The same rows tapped again show them. The feed is reopened and polled, since both cards
        // return only after loading.
        tapInterests(1, 5);
        StubServer.await(() -> hiddenInterests().isEmpty());
        open(new Intent());
        RecyclerView again = home.findViewById(R.id.recy_view);
        StubServer.await(() -> types(again).contains(TypeHome.STATE_DAY_WEATHER) && showsHotNews(again));
    }

    @Test
    public void drawerOpensWithTheMenuAndAPushPageOpensItsRoute() throws Exception {
        open(new Intent());
        home.findViewById(R.id.menu_view).performClick();
        // Thirty steps of 20 ms, 600 ms in all, each advancing the looper and drawing the window
        // into a bitmap, let the drawer's opening run through before its state is checked.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // 8388611 is the value of Gravity.START, the side the drawer is checked on.
        assertTrue(drawer.isDrawerOpen(8388611));
        assertNotNull(findText(home.findViewById(R.id.menu_layout), "登录 / 注册"));
        Screens.save(home, "home-menu");
        // back from the login the drawer opened, the menu shows the user
        login("erin");
        // Pausing and resuming, as when coming back from another screen, makes the menu refresh
        // for the user just saved while the drawer stays open.
        controller.pause().resume();
        layout();
        assertTrue(drawer.isDrawerOpen(8388611));
        assertNotNull(findText(home.findViewById(R.id.menu_layout), "erin"));
        assertNull(findText(home.findViewById(R.id.menu_layout), "登录 / 注册"));
        RecyclerView menu = home.findViewById(R.id.menu_recy);
        // Scrolling to the last item and laying out again brings the 关于 row on screen so findText
        // can reach it.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        layout();
        ((View) findText(menu, "关于").getParent().getParent()).performClick();
        assertNotNull(started("AboutActivity"));

        // A sticky PushPageEvent is posted. After a second of looper time the about screen has
        // been started and the sticky event removed, so it cannot fire again.
        EventBus.getDefault().postSticky(new PushPageEvent("/profile/about", "push", new Bundle()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(started("AboutActivity"));
        assertNull(EventBus.getDefault().getStickyEvent(PushPageEvent.class));
    }

    @Test
    public void onlyALoggedInUserIsAskedAboutTheScheduleSharedWithThem() {
        login("alice");
        String cid = addTomorrow("读书会");
        // alice shares her schedule; the reply gives the invite's secret and the url whose link
        // must resolve to the splash activity as a browsable intent.
        JsonObject invite = post(ApiUrls.SCHEDULE_SHARE, Collections.singletonMap("cid", cid)).getAsJsonObject();
        String secret = invite.get("share_secret").getAsString();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(invite.get("url").getAsString())).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(JZSplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Opened while logged out, the link leaves no invite to show, so home shows no dialog for
        // 读书会.
        UserUtils.saveUser(null);
        Robolectric.buildActivity(JZSplashActivity.class, link).setup();
        open(new Intent());
        assertNull(dialogWith("读书会"));

        login("bob");
        // A link with an empty share_secret stores no pending invite.
        Robolectric.buildActivity(JZSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.SCHEDULE_INVITE + "?share_secret="))).setup();
        assertNull(ScheduleInviteBiz.get());
        // a link the server knows no schedule for is dropped, and the next one offered
        Robolectric.buildActivity(JZSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.SCHEDULE_INVITE + "?share_secret=gone"))).setup();
        // The unknown secret gone is opened first. That home still offers 读书会 from the valid link
        // shows the failed one did not block it.
        Robolectric.buildActivity(JZSplashActivity.class, link).setup();
        open(new Intent());
        StubServer.await(() -> dialogWith("读书会") != null);
        Screens.save(home, "home-invite");
        // Tapping 查看 opens the accept screen with alice's secret and clears the stored invite.
        findText(dialogWith("读书会"), "查看").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(secret, started("ScheduleInviteAcceptActivity").getStringExtra("share_secret"));
        assertNull(ScheduleInviteBiz.get());
    }

    @Test
    public void plusAddsAnAllDayScheduleOnTheDaySelectedOnTheStrip() {
        login("carol");
        open(new Intent());
        ((ViewGroup) home.findViewById(R.id.nav)).getChildAt(1).performClick();
        // Child 1 of the strip is tapped before the plus button, so the add screen should be
        // filled with that day, tomorrow, as an all-day schedule.
        home.findViewById(R.id.add_schedule_view).performClick();
        AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, started("AddScheduleActivity")).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calendar months start at 0, hence the +1. The trailing space stops day 1 from also
        // matching days 10 to 19.
        String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + " ";
        assertTrue(((TextView) add.findViewById(R.id.edit_date)).getText().toString().startsWith(day));
        assertEquals("全天", ((TextView) add.findViewById(R.id.clock_tv)).getText().toString());
    }

    @Test
    public void loggingOutDropsTheLastUsersTrendAndSchedulesFromHome() {
        login("dora");
        addTomorrow("读书会");
        Map<String, Object> trial = new HashMap<>();
        trial.put("channel", "CoinPay");
        trial.put("sub_id", 19);
        // A CoinPay payment with sub_id 19 is made for dora; the feed is then expected to hold a
        // STATE_TREND_VIP item next to the schedule.
        post(UrlConfig.getInstance().getPayUrl(), trial);
        RecyclerView list = open(new Intent()).findViewById(R.id.recy_view);
        StubServer.await(() -> types(list).contains(TypeHome.STATE_TREND_VIP) && types(list).contains(TypeHome.STATE_SCHEDULE));

        UserUtils.saveUser(null);
        controller.pause().resume();
        // After logout and resume, the same list is polled until neither the VIP trend nor the
        // schedule item remains.
        StubServer.await(() -> !types(list).contains(TypeHome.STATE_TREND_VIP) && !types(list).contains(TypeHome.STATE_SCHEDULE));
    }

    /** The logged-in user's schedule at 10:00 tomorrow, by the server; its id. */
    private static String addTomorrow(String title) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        Map<String, Object> schedule = new HashMap<>();
        schedule.put("year", day.get(Calendar.YEAR));
        schedule.put("month", day.get(Calendar.MONTH) + 1);
        schedule.put("day", day.get(Calendar.DAY_OF_MONTH));
        schedule.put("hour", 10);
        schedule.put("minute", 0);
        schedule.put("title", title);
        // Tomorrow's year, month counted from 1, day and 10:00 go to ADD_SCHEDULE, and the id from
        // the reply is returned.
        return post(ApiUrls.ADD_SCHEDULE, schedule).getAsJsonObject().get("id").getAsString();
    }

    private static boolean showsHotNews(RecyclerView list) {
        for (BaseHome item : ((HomeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof TrendEntity && ((TrendEntity) item).getHotNews() != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps these rows of the home-card interests in the preferences, as a user hides or shows them. */
    private static void tapInterests(int... rows) {
        // A new preference screen is built on each call, and its interest list is awaited until it
        // holds eight rows before any tap.
        RecyclerView interests = Robolectric.buildActivity(PreferenceSettingActivity.class).setup().get().findViewById(R.id.interest_recy);
        StubServer.await(() -> interests.getAdapter().getItemCount() == 8);
        ShadowLooper.idleMainLooper();
        for (int row : rows) {
            interests.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    /** The names of the interests that the server keeps hidden for the logged-in user. */
    private static List<String> hiddenInterests() {
        List<String> names = new ArrayList<>();
        // INTEREST_LIST with no parameters returns every interest with a hide flag; the names of
        // hidden ones are kept in the server's order.
        for (JsonElement interest : post(ApiUrls.INTEREST_LIST, null).getAsJsonArray()) {
            if (interest.getAsJsonObject().get("hide").getAsBoolean()) {
                names.add(interest.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    private static JZUserEntity login(String name) {
        JZUserEntity user = new JZUserEntity();
        // nanoTime in the id gives repeated logins with one name different ids and tokens.
        user.id = name + System.nanoTime();
        user.token = "token-" + user.id;
        user.nickname = name;
        UserUtils.saveUser(user);
        return user;
    }

    /** The logged-in user's POST to the server stand-in, its answer as JSON. */
    private static JsonElement post(String url, Map<String, Object> params) {
        // The reply from ScheduleJobsTest.post is parsed into a Gson tree, so callers choose
        // object or array access.
        return new Gson().fromJson(ScheduleJobsTest.post(url, params), JsonElement.class);
    }

    /** The root of a shown dialog with this text, or null. */
    private static View dialogWith(String text) {
        // The looper is drained first so dialogs posted to show are on screen. Only dialogs still
        // showing count, since getShownDialogs also keeps ones already dismissed.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && findText(root, text) != null) {
                return root;
            }
        }
        return null;
    }
}
