/*
 * Shows a month calendar, a header for the selected day and that day's schedule list, and loads
 * month data through CalendarDataLoader. initViews assigns the view fields that setListeners and
 * initData then use, so it has to run before them. initData wires the adapter and the calendar's
 * listeners, and sets needsRefresh so that the next onResume jumps to today and loads the whole
 * month. Every date change goes through updateDate, which stores selectYear/selectMonth/selectDay,
 * caches the month's JZDay map, sets the titles and, inside an AppConfig.fetchInfo callback, may
 * start a schedule refresh and rebuilds the coloured baziTxt items. Loader results come back
 * through handleEvent.
 */
package com.melsarel.calendar.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.haibin.calendarview.CalendarView;
import com.bratato.sdk.common.dialog.MsgBoxDialog;
import com.bratato.sdk.common.model.MsgBox;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.JZCalendarBiz;
import com.melsarel.calendar.common.diff.DiffLinearLayoutManager;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.jzmodule.JZDay;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.listmodule.adapter.ScheduleAdapter;
import com.melsarel.calendar.home.presenter.CalendarDataLoader;
import com.melsarel.calendar.home.utils.GanZhi;
import com.melsarel.calendar.home.widget.TextViewCharColor;

import java.util.Calendar;
import java.util.Map;

@Route(path = "/home/jzCalendar")
public class JZCalendarActivity extends BaseActivity implements View.OnClickListener {

    ImageView todayBtn;
    TextView loadingView;
    TextView titleTv, monthTv, dayTv, noContentTv, pcViewTv;
    CalendarView calendarView;
    RecyclerView recyView;
    private LinearLayout backLayout;
    TextViewCharColor baziTxt;
    CalendarDataLoader dataLoader;
    String userId;
    /**
     * The selected date, with a 1-based month; each month reload builds its Calendar with
     * selectMonth - 1, and the same three values are saved and restored under the select_* keys.
     */
    int selectYear, selectMonth, selectDay;
    /**
     * Static, so its value is shared by every instance of this activity; when true, creating a
     * schedule defaults to tomorrow instead of the selected day.
     */
    static boolean pickedToday = false;
    private FloatingActionButton addScheduleFab;
    /**
     * The JZDay map for selectYear/selectMonth, keyed by the day of month as a decimal string, for
     * example "7".
     */
    Map<String, JZDay> monthDays;
    PopupWindow popupWindow;
    private FrameLayout createScheduleLayout;
    final String[] weekDayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    ScheduleAdapter adapter;
    /**
     * Starts true so the first onResume after initData scrolls to today and loads the month;
     * onResume then clears it.
     */
    private boolean needsRefresh = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the selected month; other results leave the list as it
        // is.
        if (resultCode == RESULT_OK) {
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 so a lenient Calendar cannot roll into the next month: if the
            // current day were 31 and the target were February, keeping day 31 would land in
            // March. With 1, selectMonth 2 in a leap year gives index 1, a maximum of 29, and a
            // load from day 1 to day 29.
            calendar.set(selectYear, selectMonth - 1, 1);
            int maxDayOfM = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            loadingView.setVisibility(View.VISIBLE);
            dataLoader.loadData(selectYear, selectMonth, 1, selectYear, selectMonth, maxDayOfM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == HomeIds.back_layout) {
            // The back button returns RESULT_OK, the same result onKeyDown sets for the hardware
            // back key.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == HomeIds.action_title_tv) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_yueli", "pick_date");
            // The picker starts at the calendar's current date; its callback scrolls there and
            // passes the calendar's resulting selection, not the raw picked values, to updateDate
            // with the schedule refresh on.
            dataLoader.pickDate(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay(), (year, month, day, calendar) -> {
                LogUtils.print(year + "\t" + month + "\t" + day);
                calendarView.scrollToCalendar(year, month, day, false, false);
                pickedToday = false;
                updateDate(calendarView.getSelectedCalendar(), false, true);
            });

        } else if (v.getId() == HomeIds.scroll_current_day_iv) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_yueli", "today");
            // Jumps to the current day and refreshes the header and the schedules, just as the
            // date picker path does.
            calendarView.scrollToCurrent();
            pickedToday = false;
            updateDate(calendarView.getSelectedCalendar(), false, true);
        } else if (v.getId() == HomeIds.create_schedule_layout || v.getId() == HomeIds.add_schedule_fb) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_yueli", v.getId() == HomeIds.create_schedule_layout ? "add_schedule" : "add_schedule_floating");
            // Without a stored token the user is sent to the login route, and no add-schedule page
            // opens.
            if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                Router.navigate(RoutePaths.LOGIN);
            } else {
                Bundle bundle = new Bundle();
                // Calendar.add rolls over month and year, so on the last day of December tomorrow
                // becomes January 1 of the next year; Calendar.MONTH is 0-based, hence the + 1.
                if (pickedToday) {
                    // 当天日期默认选中下一天
                    Calendar tomorrow = Calendar.getInstance();
                    tomorrow.add(Calendar.DATE, 1);
                    bundle.putInt("year", tomorrow.get(Calendar.YEAR));
                    bundle.putInt("month", tomorrow.get(Calendar.MONTH) + 1);
                    bundle.putInt("day", tomorrow.get(Calendar.DAY_OF_MONTH));
                } else {
                    // selectMonth is already 1-based, so it is passed unchanged.
                    bundle.putInt("year", selectYear);
                    bundle.putInt("month", selectMonth);
                    bundle.putInt("day", selectDay);
                }
                Router.navigate("/home/addSchedule", bundle);
            }
        } else if (v.getId() == HomeIds.use_pc_view) {
            // Only shows an information dialog; its single button has no action.
            MsgBoxDialog.Builder popup = new MsgBoxDialog.Builder(new MsgBox("电脑浏览器访问 www.webapp.example 即可使用电脑版，支持日程与运势的同步哦。", "face_1"));
            popup.setPositiveButton("知道了", null);
            popup.create().show(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets RESULT_OK; super still handles the key, and the return value
        // comes from super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed and dropped on pause so it does not stay attached to a window
        // that is no longer in front.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same three keys that onSaveInstanceState writes; super is called only when a
        // bundle is present.
        if (savedInstanceState != null) {
            selectYear = savedInstanceState.getInt("select_year");
            selectMonth = savedInstanceState.getInt("select_month");
            selectDay = savedInstanceState.getInt("select_day");
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because initData always sets needsRefresh, this block runs on the first resume after
        // every creation, recreation included, and moves the selection to today.
        if (needsRefresh) {
            calendarView.scrollToCurrent();
            pickedToday = false;
            updateDate(calendarView.getSelectedCalendar(), false, true);
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectYear, selectMonth - 1, 1);
            int maxDayOfM = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            loadingView.setVisibility(View.VISIBLE);
            dataLoader.loadData(selectYear, selectMonth, 1, selectYear, selectMonth, maxDayOfM);
            needsRefresh = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys have to match the ones read in initData and onRestoreInstanceState.
        outState.putInt("select_year", selectYear);
        outState.putInt("select_month", selectMonth);
        outState.putInt("select_day", selectDay);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setListeners() {
        // Every listener here is this activity, so onClick tells the six views apart by id.
        backLayout.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        todayBtn.setOnClickListener(this);
        addScheduleFab.setOnClickListener(this);
        createScheduleLayout.setOnClickListener(this);
        pcViewTv.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_jzcalendar;
    }

    @Override
    public void initViews() {
        loadingView = findViewById(HomeIds.loading_view);
        todayBtn = findViewById(HomeIds.scroll_current_day_iv);
        titleTv = findViewById(HomeIds.action_title_tv);
        noContentTv = findViewById(HomeIds.no_content_tv);
        recyView = findViewById(HomeIds.recy_view);
        baziTxt = findViewById(HomeIds.bazi_txt);
        dayTv = findViewById(HomeIds.day_tv);
        monthTv = findViewById(HomeIds.month_tv);
        calendarView = findViewById(HomeIds.calendarView);
        backLayout = findViewById(HomeIds.back_layout);
        addScheduleFab = findViewById(HomeIds.add_schedule_fb);
        createScheduleLayout = findViewById(HomeIds.create_schedule_layout);
        pcViewTv = findViewById(HomeIds.use_pc_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The action bar is hidden when one exists; this screen draws its own title and back
        // button.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        this.needsRefresh = true;
        dataLoader = new CalendarDataLoader(this);
        userId = UserUtils.getUserId(this);
        recyView.setLayoutManager(new DiffLinearLayoutManager(this));
        adapter = new ScheduleAdapter(this);
        // Edits that carry an id (not -1) go to updateSchedule with that id. With id -1, state 3
        // reloads the schedules, and any other state calls updateSchedule with 3 in the id
        // position.
        adapter.setOnScheduleActionListener((content, pic, state, id, opt, date, scope) -> {
            if (id != -1) {
                dataLoader.updateSchedule(content, id, pic, date, scope, opt);
            } else {
                if (state == 3) {
                    dataLoader.reloadSchedules(content, opt, date, scope);
                } else {
                    dataLoader.updateSchedule(content, 3, pic, date, scope, opt);
                }
            }
        });
        // Lets the list's JZSwipeItemLayout rows react to swipe gestures.
        recyView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        recyView.setAdapter(adapter);
        // On recreation, the saved selection is restored and the calendar is scrolled to it before
        // the listeners are attached.
        if (savedInstanceState != null) {
            this.selectYear = savedInstanceState.getInt("select_year");
            this.selectMonth = savedInstanceState.getInt("select_month");
            this.selectDay = savedInstanceState.getInt("select_day");
            this.calendarView.scrollToCalendar(selectYear, selectMonth, selectDay);
        }
        calendarView.setOnCalendarSelectListener(new DateSelectListener(this));
        // Each month change reloads that whole month after a 500 ms delay. The delay is posted
        // through recyView, so the load starts on the main thread, and the loading view is shown
        // first.
        calendarView.setOnMonthChangeListener((year, month) -> {
            LogUtils.print(year + "\t" + month);
            recyView.postDelayed(() -> {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, 1);
                int maxDayOfM = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                loadingView.setVisibility(View.VISIBLE);
                dataLoader.loadData(year, month, 1, year, month, maxDayOfM);
            }, 500);
        });
    }

    /**
     * Applies a new selection. monthCalendar switches to month mode, which has no day pillar and
     * uses day 15, and showSchedule decides whether the schedule list is refreshed as well. A null
     * calendar changes nothing.
     */
    void updateDate(com.haibin.calendarview.Calendar calendar, boolean monthCalendar, boolean showSchedule) {
        if (calendar == null) return;
        int year = calendar.getYear();
        int month = calendar.getMonth();
        // In month mode the day is taken as 15, so the JZDay for the 15th supplies the year and
        // month pillars.
        int day = monthCalendar ? 15 : calendar.getDay();
        // The today button is hidden only in day mode when the selection equals the calendar's
        // current day; month mode always shows it.
        if (!monthCalendar && year == calendarView.getCurYear() && month == calendarView.getCurMonth() && day == calendarView.getCurDay()) {
            this.todayBtn.setVisibility(View.GONE);
        } else {
            this.todayBtn.setVisibility(View.VISIBLE);
        }
        // 日历关联
        if (selectYear != year || selectMonth != month || monthDays == null) {
            monthDays = JZCalendarBiz.getJZMonthByYearAndMonth(year, month);
        }
        this.selectYear = year;
        this.selectMonth = month;
        this.selectDay = day;
        // 设置标题
        String title = year + " 年 " + month + " 月 ";
        titleTv.setText(title);
        monthTv.getPaint().setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
        dayTv.getPaint().setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
        monthTv.setText(String.valueOf(month));
        // Month mode shows only the month; day mode adds the day, for example month 3 and day 8
        // give "3" and "月 8 日".
        if (monthCalendar) dayTv.setText("月");
        else dayTv.setText("月 " + day + " 日");
        try {
            // Without month data, both the pillar text and the schedule refresh are skipped.
            if (monthDays != null) {
                AppConfig.fetchInfo(init -> {
                    Map<String, String> colorMap = init.bazi_info;
                    // When the fetched bazi_info is null, AppConfig.defaultBaziInfo is used
                    // instead; the later null checks fall back to black if both are null.
                    if (colorMap == null) colorMap = AppConfig.defaultBaziInfo;
                    // selectDay is read when the callback runs, and its string form is the key, so
                    // day 8 looks up "8".
                    JZDay current = monthDays.get(selectDay + "");
                    if (current == null) return;
                    if (showSchedule)
                        updateSchedule(current.getYear(), current.getMonth(), current.getDay(), monthCalendar);
                    // Each pillar string uses the stored field when it is not empty. Otherwise it
                    // is built through GanZhi from getY(), getM() or getD(), and it becomes ""
                    // when that object is null.
                    String year_zhu_tg = TextUtils.isEmpty(current.getYear_zhu_tg()) ? current.getY() == null ? "" : GanZhi.getTianGan(current.getY().getT()) : current.getYear_zhu_tg();
                    String year_zhu_dz = TextUtils.isEmpty(current.getYear_zhu_dz()) ? current.getY() == null ? "" : GanZhi.getDiZhi(current.getY().getD()) : current.getYear_zhu_dz();
                    String month_zhu_tg = TextUtils.isEmpty(current.getMonth_zhu_tg()) ? current.getM() == null ? "" : GanZhi.getTianGan(current.getM().getT()) : current.getMonth_zhu_tg();
                    String month_zhu_dz = TextUtils.isEmpty(current.getMonth_zhu_dz()) ? current.getM() == null ? "" : GanZhi.getDiZhi(current.getM().getD()) : current.getMonth_zhu_dz();
                    String day_zhu_tg = "";
                    String day_zhu_dz = "";
                    // The day pillar is filled only in day mode; month mode leaves both strings
                    // empty.
                    if (!monthCalendar) {
                        day_zhu_tg = TextUtils.isEmpty(current.getDay_zhu_tg()) ? current.getD() == null ? "" : GanZhi.getTianGan(current.getD().getT()) : current.getDay_zhu_tg();
                        day_zhu_dz = TextUtils.isEmpty(current.getDay_zhu_dz()) ? current.getD() == null ? "" : GanZhi.getDiZhi(current.getD().getD()) : current.getDay_zhu_dz();
                    }
                    int bigSize = DensityUtils.sp2px(this, 15);
                    int smallSize = DensityUtils.sp2px(this, 13);
                    // Each two-character pillar gets one colour per character, and each colour is
                    // looked up in colorMap by that character's string and parsed with
                    // Color.parseColor.
                    TextViewCharColor.CharColorItem item1 = new TextViewCharColor.CharColorItem(year_zhu_tg + year_zhu_dz, new int[]{colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(year_zhu_tg)), colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(year_zhu_dz))});
                    item1.setTextSize2(smallSize);
                    // The year and month labels are black, with 10 dp of spacing; the day label
                    // below gets no spacing.
                    TextViewCharColor.CharColorItem item2 = new TextViewCharColor.CharColorItem("年", new int[]{Color.BLACK});
                    item2.setSpacing(DensityUtils.dp2px((Context) this, 10));
                    item2.setTextSize2(bigSize);
                    TextViewCharColor.CharColorItem item3 = new TextViewCharColor.CharColorItem(month_zhu_tg + month_zhu_dz, new int[]{colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(month_zhu_tg)), colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(month_zhu_dz))});
                    item3.setTextSize2(smallSize);
                    TextViewCharColor.CharColorItem item4 = new TextViewCharColor.CharColorItem("月", new int[]{Color.BLACK});
                    item4.setSpacing(DensityUtils.dp2px((Context) this, 10));
                    item4.setTextSize2(bigSize);
                    // item5 and item6 stay null in month mode; every addItem call for them is
                    // guarded by !monthCalendar.
                    TextViewCharColor.CharColorItem item5 = null;
                    TextViewCharColor.CharColorItem item6 = null;
                    if (!monthCalendar) {
                        item5 = new TextViewCharColor.CharColorItem(day_zhu_tg + day_zhu_dz, new int[]{colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(day_zhu_tg)), colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(day_zhu_dz))});
                        item5.setTextSize2(smallSize);
                        item6 = new TextViewCharColor.CharColorItem("日", new int[]{Color.BLACK});
                        item6.setTextSize2(bigSize);
                    }
                    // The earlier items are removed first, so repeated calls do not pile up text.
                    baziTxt.clearItems();
                    // When getJie_qi() is non-zero, a "/" and the getT_ pillar, annotated with
                    // getJie_qi_time(), may follow the year pillar and the month pillar. If only
                    // the month pair differs, the order is item1, 年, item3, /, item8, 月, then the
                    // day items.
                    boolean hasJieqiDesc = current.getJie_qi() != 0;
                    if (hasJieqiDesc) {
                        TextViewCharColor.CharColorItem disLine = new TextViewCharColor.CharColorItem("/", new int[]{Color.BLACK});
                        baziTxt.addItem(item1);
                        // The alternate year pillar is added only when its stem or branch differs
                        // from the one shown.
                        if (!year_zhu_tg.equals(current.getT_year_zhu_tg()) || !year_zhu_dz.equals(current.getT_year_zhu_dz())) {
                            TextViewCharColor.CharColorItem item7 = new TextViewCharColor.CharColorItem(current.getT_year_zhu_tg() + current.getT_year_zhu_dz(),
                                    new int[]{colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(current.getT_year_zhu_tg())),
                                    colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(current.getT_year_zhu_dz()))});
                            item7.setAnnotation(current.getJie_qi_time());
                            item7.setTextSize2(smallSize);
                            item7.setAnnotationSize(DensityUtils.sp2px(this, 9));
                            baziTxt.addItem(disLine);
                            baziTxt.addItem(item7);
                        }
                        baziTxt.addItem(item2);
                        baziTxt.addItem(item3);
                        // The alternate month pillar follows the same rule, comparing the getT_
                        // month fields with the month pillar.
                        if (!month_zhu_tg.equals(current.getT_month_zhu_tg()) || !month_zhu_dz.equals(current.getT_month_zhu_dz())) {
                            TextViewCharColor.CharColorItem item8 = new TextViewCharColor.CharColorItem(current.getT_month_zhu_tg() + current.getT_month_zhu_dz(),
                                    new int[]{colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(current.getT_month_zhu_tg())),
                                    colorMap == null ? Color.BLACK : Color.parseColor(colorMap.get(current.getT_month_zhu_dz()))});
                            item8.setAnnotation(current.getJie_qi_time());
                            item8.setAnnotationSize(DensityUtils.sp2px(this, 9));
                            item8.setTextSize2(smallSize);
                            baziTxt.addItem(disLine);
                            baziTxt.addItem(item8);
                        }
                        baziTxt.addItem(item4);
                        if (!monthCalendar) {
                            baziTxt.addItem(item5);
                            baziTxt.addItem(item6);
                        }
                        // refresh runs once, after all items have been added, in both branches.
                        baziTxt.refresh();
                    } else {
                        baziTxt.addItem(item1);
                        baziTxt.addItem(item2);
                        baziTxt.addItem(item3);
                        baziTxt.addItem(item4);
                        if (!monthCalendar) {
                            baziTxt.addItem(item5);
                            baziTxt.addItem(item6);
                        }
                        baziTxt.refresh();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Empties the day's schedule list until the month is loaded again. */
    void clearSchedules() {
        // Called from handleEvent before a month reload, so the old month's rows do not stay
        // visible while the new data loads.
        adapter.submitList(null);
    }

    private void updateSchedule(int year, int month, int day, boolean rinse) {
        LogUtils.print("Demo：updateSchedule ->" + rinse);
        // The refresh runs only when both a user id, read once in initData, and a current token
        // exist; otherwise the list keeps its old content.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(UserUtils.getToken(this))) {
            // The work runs off the main thread through ThreadUtils, with a task that holds this
            // activity and the requested date.
            ThreadUtils.execute(new ScheduleUpdateTask(this, rinse, year, month, day));
        }
    }

    @Override
    public void handleEvent(int what, Object obj, Object... args) {
        // Every event first hides the loading view; the branches below show it again when they
        // start new work.
        loadingView.setVisibility(View.GONE);
        if (what != -1) {
            // Codes 273 and 546 clear the list and reload the whole selected month. Nothing
            // happens if the adapter has not been created yet, which initData does.
            if (what == 273 || what == 546) {
                if (adapter == null) return;
                clearSchedules();
                Calendar calendar = Calendar.getInstance();
                calendar.set(selectYear, selectMonth - 1, 1);
                int maxDayOfM = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                loadingView.setVisibility(View.VISIBLE);
                dataLoader.loadData(selectYear, selectMonth, 1, selectYear, selectMonth, maxDayOfM);
            }
        } else if (obj instanceof String) {
            showLoading();
            ThreadUtils.execute(new ReloadTask(this, args, obj));
        }
    }
}
