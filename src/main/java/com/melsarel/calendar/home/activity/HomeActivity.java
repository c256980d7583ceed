/*
 * Hosts the home screen as a drawer with a content fragment and a menu fragment, each added once
 * by tag in initData and reused after the activity is recreated. initData also builds the
 * presenter and permission helper, then queues delayed startup prompts on the drawer's handler and
 * looks for a pending schedule invite in the background. EventBus registration runs from onStart
 * to onStop, so sticky push-page, message-box and typeface events arrive only while the activity
 * is started, and each handler removes its event once it acts on it. The back key, activity
 * results and handleEvent calls are passed on to the home fragment or its presenter.
 */
package com.melsarel.calendar.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.event.EventMessage;
import com.melsarel.calendar.common.event.PushPageEvent;
import com.melsarel.calendar.common.event.TypefaceChangeEvent;
import com.melsarel.calendar.common.helper.CallbackDispatcher;
import com.melsarel.calendar.common.helper.ChabaziLauncher;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.UrlRouter;
import com.melsarel.calendar.common.utils.AppInfoUtil;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.fragment.HomeFragment;
import com.melsarel.calendar.home.fragment.MenuFragment;
import com.melsarel.calendar.home.presenter.HomePresenter;
import com.bratato.sdk.common.dialog.MsgBoxDialog;
import com.bratato.sdk.common.log.Logger;
import com.bratato.sdk.common.model.MsgBox;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/main")
public class HomeActivity extends BaseActivity {

    final Logger logger = Logger.getLogger("MMS:Home");
    /**
     * Created in initData and set to null in onDestroy, so code that runs after destruction sees
     * null here.
     */
    public HomePresenter presenter;
    PermissionRequest permissionHelper;

    /**
     * Assigned in initData, either newly created or found by tag in the fragment manager, so these
     * must not be read before initData runs.
     */
    HomeFragment homeFragment;
    MenuFragment menuFragment;

    private DrawerLayout drawerLayout;
    /**
     * Counts onResume calls but stops at 2, so a value of 1 means the activity has resumed only
     * once so far; onActivityResult reads it.
     */
    private int resumeCount = 0;

    /**
     * Reads the tab straight from homeFragment, which is null until initData has run.
     */
    public int getCurrentTab() {
        return homeFragment.currentTab;
    }

    @Override
    public void initViews() {
        drawerLayout = findViewById(HomeIds.drawer_layout);
    }

    /**
     * Does nothing without a user id. The stored invite is read off the main thread and its secret
     * is sent to the presenter for checking. A ShareInviteTask is posted to the main thread only
     * when the check returns a schedule, and it carries both that schedule and the invite.
     */
    public void checkShareInvite() {
        if (TextUtils.isEmpty(UserUtils.getUserId(this))) {
            return;
        }
        ThreadUtils.runOnBackground(() -> {
            final ScheduleInviteEntity invite = ScheduleInviteBiz.get();
            if (invite != null) {
                presenter.checkShareSecret(invite.getShare_secret(), schedule -> {
                    if (schedule != null) {
                        // The presenter callback may run on any thread, so the UI work goes back
                        // to the main thread here.
                        ThreadUtils.runOnMain(new ShareInviteTask(this, schedule, invite));
                    }
                });
            }
        });
    }

    public void handleBackPress() {
        homeFragment.handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //fragment activity result
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if ((resultCode == RESULT_OK || resultCode == RESULT_CANCELED) && data != null) {
            // The notification prompt appears only for request code 200 with RESULT_OK and
            // non-null data, and only while resumeCount is 1. Because onActivityResult runs before
            // onResume, this holds only for a result delivered before the second resume.
            if (requestCode == 200 && resultCode == RESULT_OK && resumeCount == 1) {
                // Uses the same message box as the startup prompt, and shows it only when
                // notifications are turned off.
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    DialogUtils.showMsgBox(this, new JZMsgBoxEntity("如果你想收到「日程 / 运势 / 天气提醒」，打开消息通知就可以了。", "face_0"),
                            new DialogUtils.DialogButton("去设置", new NotificationSettingsClick(this)),
                            new DialogUtils.DialogButton("暂时不要", new NotificationPromptDismiss(this)));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        logger.info("onDestroy");
        super.onDestroy();
        presenter = null;
        // Clears the cached "VIPInfo" preference through the application context when this
        // activity is destroyed.
        SpUtils.remove(AppHolder.AppContext.get(), "VIPInfo");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the home fragment says it can handle it; otherwise the
        // default key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && homeFragment.canHandleBack()) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered when
     * onStart registers. The real work is deferred by one second, and the event is removed only
     * after that work is dispatched, so a stop before then leaves it to be delivered again on the
     * next start.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushPage(final PushPageEvent event) {
        if (event == null) {
            return;
        }
        try {
            logger.info("推送寻址页：" + event);
            Runnable runnable = () -> {
                // The gated path needs a non-null source that is a substring of "application" (for
                // example "app" matches but "push" does not) and a channel equal, ignoring case,
                // to the one named. On that path the page is allowed only after the remote config
                // is loaded and checked against the "name" extra.
                if (event.getSource() != null && "application".contains(event.getSource()) && AppInfoUtil.getChannel().equalsIgnoreCase("huawei")) {
                    CallbackDispatcher.loadConfig(this, config -> {
                        // Starts as true, so a missing or empty name lets the page through. A
                        // known name takes its config flag, and any other name blocks the page.
                        boolean haveAu = true;
                        String p = event.getExtras().getString("name");
                        if (!TextUtils.isEmpty(p)) {
                            switch (p) {
                                case "chabazi":
                                    haveAu = config.showChabazi();
                                    break;
                                case "match":
                                    haveAu = config.showMatch();
                                    break;
                                case "account":
                                    haveAu = config.showAccount();
                                    break;
                                case "eyelids":
                                    haveAu = config.showEyelids();
                                    break;
                                case "chat":
                                    haveAu = config.showDivinationChat();
                                    break;
                                case "divination":
                                    haveAu = config.showDivination();
                                    break;
                                case "wallpaper":
                                    haveAu = config.showWallpaper();
                                    break;
                                case "trend":
                                    haveAu = config.showVipTrend();
                                    break;
                                default:
                                    haveAu = false;
                                    break;
                            }
                        }

                        if (haveAu) {
                            // For a "msgbox" page, the content extra is shown in a dialog. Its
                            // confirm button turns the in_app key into a path through
                            // UrlRouter.routes and navigates there. Nothing is shown when the
                            // extras or the content are empty.
                            if ("msgbox".equals(event.getPage())) {
                                Bundle bundle = event.getExtras();
                                if (bundle != null) {
                                    String content = bundle.getString("content");
                                    final String in_app = bundle.getString("in_app");
                                    if (!TextUtils.isEmpty(content)) {
                                        MsgBoxDialog.Builder builder = new MsgBoxDialog.Builder(new MsgBox(content));
                                        builder.setPositiveButton("确定", v -> {
                                            if (!TextUtils.isEmpty(in_app)) {
                                                Router.navigate(this, UrlRouter.routes.get(in_app), event.getExtras());
                                            }
                                        });
                                        builder.build().show(this);
                                    }
                                }
                            } else {
                                // Any other page name is passed straight to the router together
                                // with the event's extras.
                                Router.navigate(this, event.getPage(), event.getExtras());
                            }
                        }
                    });
                } else {
                    // This path handles the event the same way but without the config check.
                    if ("msgbox".equals(event.getPage())) {
                        Bundle bundle = event.getExtras();
                        if (bundle != null) {
                            String content = bundle.getString("content");
                            final String in_app = bundle.getString("in_app");
                            if (!TextUtils.isEmpty(content)) {
                                MsgBoxDialog.Builder builder = new MsgBoxDialog.Builder(new MsgBox(content));
                                builder.setPositiveButton("确定", v -> {
                                    if (!TextUtils.isEmpty(in_app)) {
                                        Router.navigate(this, UrlRouter.routes.get(in_app), event.getExtras());
                                    }
                                });
                                builder.build().show(this);
                            }
                        }
                    } else {
                        Router.navigate(this, event.getPage(), event.getExtras());
                    }
                }
                // The event is removed whether or not anything was shown, so it is not delivered
                // again on the next registration.
                EventBus.getDefault().removeStickyEvent(event);
            };

            // Any exception thrown while posting is swallowed; exceptions thrown inside the
            // runnable are not caught by this try.
            handler.postDelayed(runnable, 1000);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.info("onResume()");
        // The cap keeps the counter small, because onActivityResult only tells apart the first
        // resume from the later ones.
        if (resumeCount < 2) {
            resumeCount++;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowMsgBoxEvent(EventMessage event) {
        logger.info("onShowMsgBoxEvent");
        if (event == null) {
            return;
        }
        // Only type 0 is shown and removed; events of other types stay sticky and are delivered
        // again on each registration.
        if (event.type == 0) {
            DialogUtils.showMsgBox(this, event.msgBox, new DialogUtils.DialogButton("确定", new MsgBoxOkClick(this)));
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.info("onStart()");
        // Paired with the unregister in onStop so that sticky events are handled only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.info("onStop()");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTypefaceConfigChange(TypefaceChangeEvent event) {
        logger.info("字体配置改变");
        // Removing the event before recreate stops the new instance from getting it on
        // registration and recreating again without end.
        EventBus.getDefault().removeStickyEvent(event);
        recreate();
    }

    public void toggleDrawer() {
        // The same edge value is used to check, open and close, so the drawer toggles on that one
        // edge.
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else {
            drawerLayout.openDrawer(8388611);
        }
    }

    public void refreshHomeFragment() {
        homeFragment.refresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        logger.info("init()");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        WindowUtil.setImmersive(this, true);

        // Both helpers must exist before scheduleStartupPrompts queues its tasks, because the
        // location task calls permissionHelper.
        presenter = new HomePresenter(this);
        permissionHelper = new PermissionRequest(this);

        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) ((FrameLayout) findViewById(HomeIds.menu_layout)).getLayoutParams();
        // The menu panel takes 80% of the screen width, for example 1080 px gives 864. It is set
        // on the layout params before the first layout pass.
        lp.width = (int) (0.8 * DensityUtils.getScreenWidth(this));

        // Looking the fragment up by tag reuses the instance the fragment manager restores after
        // recreation instead of adding a second one.
        Fragment home = this.getSupportFragmentManager().findFragmentByTag("homeFragment");
        if (home == null) {
            homeFragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(HomeIds.content_layout, homeFragment, "homeFragment");
            fragmentTransaction.commit();
        } else {
            homeFragment = (HomeFragment) home;
        }

        Fragment menu = this.getSupportFragmentManager().findFragmentByTag("menuFragment");
        if (menu == null) {
            menuFragment = new MenuFragment();
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(HomeIds.menu_layout, menuFragment, "menuFragment");
            fragmentTransaction.commit();
        } else {
            menuFragment = (MenuFragment) menu;
        }

        drawerLayout.addDrawerListener(new DrawerListener(this));

        // Launching is delayed 400 ms on the drawer's queue, after the fragment transactions above
        // have been committed.
        drawerLayout.postDelayed(() -> ChabaziLauncher.launch(this), 400);

        scheduleStartupPrompts();
        checkShareInvite();
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_home;
    }

    @Override
    public void handleEvent(int eventType, Object data, Object... params) {
        // Events that arrive while the activity is finishing are ignored. 273 reloads the home
        // fragment's presenter, and 546 reloads it and also notifies an update; both do nothing
        // while that presenter is null.
        if (isFinishing()) {
            return;
        }
        if (eventType == 273) {
            if (homeFragment.fragmentPresenter != null) {
                homeFragment.fragmentPresenter.reload();
            }
        } else if (eventType == 546) {
            if (homeFragment.fragmentPresenter != null) {
                homeFragment.fragmentPresenter.reload();
                homeFragment.fragmentPresenter.notifyUpdate();
            }
        }
    }

    private void scheduleStartupPrompts() {
        // Three prompts are queued at 3, 5 and 7 seconds so they do not all appear at once, and
        // each task catches its own exceptions so one failure does not block the others.
        drawerLayout.postDelayed(() -> {
            try {
                Integer count = SpUtils.get(this, "AppStartCount", 0);
                // With the default of 0, a missing count never matches, so the prompt appears only
                // on stored start counts 1, 10 and 20, and only if notifications are turned off.
                if (count != null && (count == 1 || count == 10 || count == 20)) {
                    if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        DialogUtils.showMsgBox(this, new JZMsgBoxEntity("如果你想收到「日程 / 运势 / 天气提醒」，打开消息通知就可以了。", "face_0"),
                                new DialogUtils.DialogButton("去设置", new NotificationSettingsClick(this)),
                                new DialogUtils.DialogButton("暂时不要", new NotificationPromptDismiss(this)));
                    }
                }
            } catch (Exception ex) {
            }
        }, 3000);

        drawerLayout.postDelayed(() -> {
            try {
                Integer requestLocationCount = SpUtils.get(this, "requestLocationCount", 0);
                Integer appStartCount = SpUtils.get(this, "AppStartCount", 0);
                // Location is requested at most three times in total, and only when the start
                // count is a multiple of 5, which includes the default 0. The counter is saved
                // before the request, so even a denied or interrupted request uses up one try.
                if (requestLocationCount != null && requestLocationCount < 3) {
                    if (appStartCount != null && appStartCount % 5 == 0) {
                        SpUtils.put(this, "requestLocationCount", requestLocationCount + 1);
                        permissionHelper.requestPermissions(new LocationPermissionCallback(this),
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            } catch (Exception ex) {

            }
        }, 5000);

        drawerLayout.postDelayed(() -> {
            try {
                // The rating guide needs a logged-in user and stops once "guide_enable" has been
                // set to false, which the "don't show again" button does through DisableRateGuide.
                if (TextUtils.isEmpty(UserUtils.getUserId(this))) {
                    return;
                }

                Boolean guideEnable = SpUtils.get(this, "guide_enable", true);
                LogUtils.log("评分引导,是否启用： " + guideEnable);
                if (guideEnable != null && !guideEnable) {
                    return;
                }

                Integer unlockReportCount = SpUtils.get(this, "guide_unlock_report_count", 1);
                LogUtils.log("评分引导,unlockReportCount： " + unlockReportCount + "\t 用户报告数： " + AppConfig.userReportCount);
                // The guide shows when the report count equals twice the stored threshold. With
                // the default of 1 it first shows at 2 reports and saves 2, so the next time is at
                // 4, then 8, and so on. A null threshold compares against 0.
                if (AppConfig.userReportCount == (unlockReportCount == null ? 0 : (unlockReportCount * 2))) {
                    SpUtils.put(this, "guide_unlock_report_count", AppConfig.userReportCount);
                    String brand = AppInfoUtil.getBrand();
                    if (!TextUtils.isEmpty(brand)) {
                        // One channel value forces its own store package first; otherwise the
                        // device brand picks one. An empty result falls through to the fallback
                        // dialogs below.
                        String packageName = "";
                        if (AppInfoUtil.getChannel().equals("play.google.com")) {
                            packageName = "com.android.vending";
                        } else if (brand.equalsIgnoreCase("huawei")) {
                            packageName = "com.huawei.appmarket";
                        } else if (brand.equalsIgnoreCase("meizu")) {
                            packageName = "com.meizu.mstore";
                        } else if (brand.equalsIgnoreCase("oppo")) {
                            packageName = "com.oppo.market";
                        } else if (brand.equalsIgnoreCase("vivo")) {
                            packageName = "com.bbk.appstore";
                        } else if (brand.equalsIgnoreCase("xiaomi")) {
                            packageName = "com.xiaomi.market";
                        }

                        if (!TextUtils.isEmpty(packageName)) {
                            DialogUtils.showMsgBox(this, new JZMsgBoxEntity("喜欢我吗？来个好评吧！", "face_19"),
                                    new DialogUtils.DialogButton("喜欢，去评分", new StoreRateClick(this, packageName)),
                                    new DialogUtils.DialogButton("下次再说", null),
                                    new DialogUtils.DialogButton("不再显示", new DisableRateGuide(this, "guide_enable")));
                        } else {
                            // In the fallback, one brand gets its own store package, while the
                            // launcher-supported case and all other brands pass null to
                            // StoreRateClick.
                            if (ChabaziLauncher.isChabaziSupported()) {
                                DialogUtils.showMsgBox(this, new JZMsgBoxEntity("喜欢我吗？来个好评吧！", "face_19"),
                                        new DialogUtils.DialogButton("喜欢，去评分", new StoreRateClick(this, null)),
                                        new DialogUtils.DialogButton("下次再说", null),
                                        new DialogUtils.DialogButton("不再显示", new DisableRateGuide(this, "guide_enable")));
                            } else if (brand.equalsIgnoreCase("samsung")) {
                                DialogUtils.showMsgBox(this, new JZMsgBoxEntity("喜欢我吗？来个好评吧！", "face_19"),
                                        new DialogUtils.DialogButton("喜欢，去评分", new StoreRateClick(this, "com.sec.android.app.samsungapps")),
                                        new DialogUtils.DialogButton("下次再说", null),
                                        new DialogUtils.DialogButton("不再显示", new DisableRateGuide(this, "guide_enable")));
                            } else {
                                DialogUtils.showMsgBox(this, new JZMsgBoxEntity("喜欢我吗？来个好评吧！", "face_19"),
                                        new DialogUtils.DialogButton("喜欢，去评分", new StoreRateClick(this, null)),
                                        new DialogUtils.DialogButton("下次再说", null),
                                        new DialogUtils.DialogButton("不再显示", new DisableRateGuide(this, "guide_enable")));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }, 7000);
    }
}
