/*
 * Shows the user's schedule entries and lets them add, complete, delete or bulk-select them.
 * initData wires a SchedulePresenter, a ScheduleAdapter and the RecyclerView, then asks the
 * presenter to load. Results come back through handleEvent: what == -1 carries the list, and the
 * other handled codes trigger another load. A single onClick routes by view id to navigation, the
 * select-all toggle, or a confirm dialog. Screens opened with request code 273 report back through
 * onActivityResult, which refreshes the list and, on the first successful return only, checks
 * whether notifications are enabled.
 */
package com.melsarel.calendar.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratato.sdk.common.callback.Callback2;
import com.bratato.sdk.common.log.Logger;
import com.bratato.sdk.common.widget.HighlightButton;
import com.melsarel.calendar.listmodule.LayoutIds;
import com.melsarel.calendar.listmodule.ResId;
import com.melsarel.calendar.listmodule.ResString;
import com.melsarel.calendar.listmodule.adapter.ScheduleAdapter;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.diff.DiffLinearLayoutManager;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.list.widget.CenterCheckButton;

import java.util.Calendar;
import java.util.List;

/**
 * ARouter registers the screen under this path, so other modules open it by path rather than by
 * class.
 */
@Route(path = "/list/mySchedule")
public class MyScheduleActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    RecyclerView recyclerView;
    TextView emptyView;
    LinearLayout bottomMenu;
    FloatingActionButton addButton;
    CenterCheckButton allCheckButton;
    /**
     * Holds BaseHome items; the checked flag on each ScheduleEntity is what the select-all button
     * and the complete/delete actions act on.
     */
    ScheduleAdapter adapter;
    public SchedulePresenter presenter;
    RelativeLayout rootLayout;

    private LinearLayout backLayout;
    private ImageView yueliIcon;
    private HighlightButton completeButton;
    private HighlightButton deleteButton;

    final Logger logger = Logger.create("MMS:MyScheduleActivity");
    /**
     * Starts true and is cleared by checkNotificationPermission, so the notification check runs at
     * most once per activity instance.
     */
    private boolean pendingCheck = true;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_my_schedule;
    }

    @Override
    public void initViews() {

        allCheckButton = findViewById(ResId.all_check_btn);
        addButton = findViewById(ResId.home_add_img);
        bottomMenu = findViewById(ResId.bottom_menu_layout);
        emptyView = findViewById(ResId.no_content_tv);
        recyclerView = findViewById(ResId.recy_view);
        titleView = findViewById(ResId.action_title);
        rootLayout = findViewById(ResId.root_layout);

        backLayout = findViewById(ResId.back_layout);
        yueliIcon = findViewById(ResId.yueli_iv);
        completeButton = findViewById(ResId.complete_btn);
        deleteButton = findViewById(ResId.del_btn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 or 273 refreshes the list; 273 is the code this
        // screen passes when opening the calendar and add-schedule screens. Cancelled returns
        // leave the list as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == 0 || requestCode == 273)) {
            presenter.refresh();

            if (pendingCheck) {
                checkNotificationPermission();
            }
        }
    }

    private void checkNotificationPermission() {
        // Cleared before the enabled check, so later results skip the check even when
        // notifications were already on.
        pendingCheck = false;
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean open = notificationManagerCompat.areNotificationsEnabled();
        if (open) {
            return;
        }

        // 通知未开启时延迟提示
        rootLayout.postDelayed(new PermissionRequestRunnable(this), 2000);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ResId.back_layout) {
            finish();
        }
        else if (id == ResId.yueli_iv) {
            // Logs an analytics event through the service-loaded ITCAgent before navigating.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_my_schedule", "yueli_icon");

            Router.navigate(this, "/home/jzCalendar", 273);

        } else if (id == ResId.home_add_img) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_my_schedule", "add_schedule_floating");

            // A non-empty user id means a logged-in user. Otherwise the login screen opens without
            // a request code, so returning from it does not refresh this list.
            String token = UserUtils.getUserId(this);
            if (!TextUtils.isEmpty(token)) {
                // Prefills tomorrow's date. On the last day of a month, adding one day rolls over
                // to day 1 of the next month, and the year rolls over the same way.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                Bundle bundle = new Bundle();
                bundle.putInt("year", calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so January (0) is sent as 1.
                bundle.putInt("month", calendar.get(Calendar.MONTH) + 1);
                bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                Router.navigate(this, "/home/addSchedule", bundle, 273);
            } else {
                Router.navigate(RoutePaths.LOGIN);
            }

        } else if (id == ResId.all_check_btn) {
            // Only entries the user authored (isIs_author) take the button's new checked state;
            // other entries keep theirs, and items that are not ScheduleEntity are skipped.
            ScheduleAdapter scheduleAdapter = adapter;
            if (scheduleAdapter != null) {
                List<BaseHome> list = scheduleAdapter.getItems();
                if (list != null && list.size() > 0) {
                    for (BaseHome baseHome : list) {
                        if (baseHome instanceof ScheduleEntity) {
                            ScheduleEntity scheduleEntity = (ScheduleEntity) baseHome;
                            if (scheduleEntity.isIs_author()) {
                                scheduleEntity.setChecked(allCheckButton.isChecked());
                            }
                        }
                    }
                }
                // The flags change on the existing objects without a new list being submitted, so
                // the whole list is redrawn to show them.
                adapter.notifyDataSetChanged();
            }
        } else if (id == ResId.complete_btn || id == ResId.del_btn) {
            // Runs after the confirmed action. It reloads the list and unchecks select-all,
            // because the selection it reflected no longer matches the reloaded items.
            Callback2<String> callback2 = result -> {
                //加载列表
                presenter.loadData();
                //更新全选状态
                allCheckButton.setChecked(false);
            };

            // Delete takes its prompt from a string resource; complete uses the literal text.
            String msg = id == ResId.del_btn ? getString(ResString.del_schedule_hint) : "确认将该日程设置为「已完成」？";
            // ConfirmClickListener receives the clicked id to tell completion from deletion; the
            // cancel button has no listener.
            DialogUtils.show(this, new JZMsgBoxEntity(msg, "face_0"),
                    new DialogUtils.DialogButton("确定", new ConfirmClickListener(this, id, callback2)),
                    new DialogUtils.DialogButton("取消", null));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and above, the top padding is applied once the first insets arrive. The
            // listener then removes itself, because each later inset pass would otherwise add the
            // status-bar height again.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                if (WindowUtil.getRootInsets(v) != null) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(MyScheduleActivity.this),
                            rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
                }

                getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                // Hands the insets on to the view's default handling after the padding is
                // adjusted.
                return v.onApplyWindowInsets(insets);
            });
        } else {
            // Below M, the padding is applied at once.
            rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(MyScheduleActivity.this),
                    rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        }

        presenter = new SchedulePresenter(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        WindowUtil.setStatusBarLightMode(this, true);

        titleView.setText(getString(ResString.my_schedule));

        adapter = new ScheduleAdapter(this);
        adapter.setLoadCallback(new ScheduleLoadCallback(this));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new DiffLinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        // Loads last, after the adapter and RecyclerView are set up, because the result path in
        // handleEvent uses both.
        presenter.loadData();
    }

    @Override
    public void setListeners() {
        backLayout.setOnClickListener(this);
        yueliIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        allCheckButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void handleEvent(int what, Object result, Object... args) {

        switch (what) {
            // These two codes run a full loadData, while 273 calls refresh, the same call
            // onActivityResult makes.
            case 546:
            case 819:
                presenter.loadData();
                break;
            case 273:
                presenter.refresh();
                break;
            case -1:
                // Every load result ends the loading state, shows the add button and hides the
                // bottom menu.
                adapter.setLoading(false);
                addButton.setVisibility(View.VISIBLE);
                bottomMenu.setVisibility(View.GONE);

                // A result that is not a list stops here, with the resets above already applied.
                if (!(result instanceof List<?>)) break;
                List<BaseHome> list = (List<BaseHome>) result;
                // An empty list shows the empty text instead of the list and disables select-all.
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    allCheckButton.setEnabled(false);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    allCheckButton.setEnabled(true);
                }
                if (adapter != null)
                    adapter.submitList(list);
                break;
        }
    }


}
