/*
 * Turns a base month and a direction into a target month, clamps it at the earliest allowed month
 * and posts it to the server. On success it writes that month onto the model and flattens the
 * model's per-day map into title and entry rows before handing it to the callback. The same y and
 * m that were sent are written into the model and passed to handleEvent on failure. The month
 * picker and the guide popup are separate UI helpers that share only the activity.
 */
package com.melsarel.calendar.feature.presenter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.home.presenter.AccountPresenter;
import com.melsarel.calendar.list.model.AccountListModel;
import com.melsarel.calendar.list.model.AccountModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The account list's months from the server. A month (1-12) comes with its rows: per day, newest
 * first, a title with that day's totals, then its entries; the entry whose id is lightId is lit.
 * The earliest month is 1900/12. A failed load reaches the screen as handleEvent(-1, message box,
 * year, month).
 */
public class AccountListPresenter {

    /**
     * Used as the context for dialogs, pickers and popups, and as the receiver of failure events.
     */
    private final BaseActivity activity;

    public AccountListPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /** The month after (next) or before base; the current month when base is null. */
    public void queryMonth(AccountListModel base, String lightId, boolean next, ResultCallback<AccountListModel> callback) {
        // With base null, today's month from Calendar.getInstance is used without change.
        Calendar date = Calendar.getInstance();
        if (base != null) {
            // Calendar months start at 0, hence month - 1. Day 1 is set before adding, so the step
            // always lands on the neighbouring month; for example, base Y/1 with next false gives
            // Y-1/12.
            date.set(base.year, base.month - 1, 1);
            date.add(Calendar.MONTH, next ? 1 : -1);
        }
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        // Months are compared as year*12+month. For example, 1900/11 gives 22811, which is below
        // 22812, so it becomes 1900/12, and "previous" at the floor keeps returning 1900/12.
        if (year * 12 + month < 1900 * 12 + 12) {
            year = 1900;
            month = 12;
        }
        // Effectively final copies, because the anonymous callback cannot capture year and month
        // after they were reassigned.
        int y = year;
        int m = month;
        Map<String, Object> params = new HashMap<>();
        params.put("year", y);
        params.put("month", m);
        HttpClient.getInstance().post(ApiUrls.ACCOUNT_MONTH, params, new HttpCallback<AccountListModel>() {
            @Override
            protected void onSuccess(AccountListModel model, int code) {
                // buildRows reads model.year and model.month, so they must be set before it runs.
                model.year = y;
                model.month = m;
                buildRows(model, lightId);
                callback.onResult(model);
            }

            @Override
            protected void onFailure(int code, Object error) {
                Object text = JZHttpErrorModel.messageOf(error);
                activity.handleEvent(-1, new JZMsgBoxEntity(String.valueOf(text), "face_0"), y, m);
            }
        });
    }

    /**
     * Requires model.data to be non-null with integer day keys; a non-numeric key throws
     * NumberFormatException. model.list is replaced on each call, while todayPosition is written
     * only when today falls in this month's data and otherwise keeps its earlier value.
     */
    private static void buildRows(AccountListModel model, String lightId) {
        Calendar today = Calendar.getInstance();
        model.list = new ArrayList<>();
        List<Integer> days = new ArrayList<>();
        for (String day : model.data.keySet()) {
            days.add(Integer.parseInt(day));
        }
        // Keys are parsed to ints so sorting is numeric. Keys "3", "15" and "7" give 15, 7, 3,
        // whereas sorting the strings would put "15" before "3".
        days.sort((a, b) -> b - a);
        for (int day : days) {
            String key = String.valueOf(day);
            AccountModel title = new AccountModel();
            title.viewType = AccountListModel.TYPE_TITLE;
            title.year = model.year;
            title.month = model.month;
            title.day = day;
            // The %02d padding turns day 2 into "02", giving the year-MM-dd string passed to
            // getWeekday.
            title.week = UserUtils.getWeekday(String.format(Locale.CHINA, "%d-%02d-%02d", model.year, model.month, day));
            title.today = model.year == today.get(Calendar.YEAR) && model.month == today.get(Calendar.MONTH) + 1
                    && day == today.get(Calendar.DAY_OF_MONTH);
            // Totals are in hundredths and are divided by 100, and outlay is shown without its
            // sign. For example, an outlay of -1250 becomes 12.5 before formatMoney; a missing day
            // counts as 0.
            title.titleRight = String.format(Locale.CHINA, "收入 %s  支出 %s",
                    UserUtils.formatMoney(value(model.day_income, key) / 100.0),
                    UserUtils.formatMoney(Math.abs(value(model.day_outlay, key)) / 100.0));
            if (title.today) {
                // The title's index is the list size before it is added, so todayPosition points
                // at that day's title row.
                model.todayPosition = model.list.size();
            }
            model.list.add(title);
            // data.get(key) must return a list. Its entries are changed in place and reused as
            // content rows, not copied.
            for (AccountModel entry : model.data.get(key)) {
                entry.viewType = AccountListModel.TYPE_CONTENT;
                // With lightId null, no entry is lit.
                entry.light = entry.id != null && entry.id.equals(lightId);
                model.list.add(entry);
            }
        }
    }

    /**
     * A missing map or a missing key both read as 0.
     */
    private static long value(Map<String, Long> map, String key) {
        Long value = map == null ? null : map.get(key);
        return value == null ? 0 : value;
    }

    /** A year and month picker opened on year-month (1-12); day 1 goes to the callback. */
    public void showMonthPicker(int year, int month, AccountPresenter.DateCallback callback) {
        // Years are limited to 1900 to 2100 and months to 1 to 12.
        NumberPicker years = picker(1900, 2100, year);
        NumberPicker months = picker(1, 12, month);
        LinearLayout box = new LinearLayout(activity);
        // Both pickers get width 0 and weight 1, so they split the row evenly; -2 is WRAP_CONTENT.
        box.addView(years, new LinearLayout.LayoutParams(0, -2, 1));
        box.addView(months, new LinearLayout.LayoutParams(0, -2, 1));
        // OK always reports day 1 plus an unpadded label built from the two picker values; cancel
        // calls nothing.
        new AlertDialog.Builder(activity).setView(box)
                .setPositiveButton("确定", (dialog, which) -> callback.onDate(years.getValue(), months.getValue(), 1,
                        String.format(Locale.CHINA, "%d年%d月", years.getValue(), months.getValue())))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The range is set before the value so that the value falls inside it.
     */
    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /** The one-time guide, a tip below anchor that a touch closes. */
    public void showGuidePop(View anchor) {
        TextView tip = new TextView(activity);
        tip.setText(R.string.account_guide);
        tip.setBackgroundResource(R.drawable.account_tip_bg);
        // Converts 12dp to pixels; at density 3 this gives 36.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        // Wraps the tip's size and is focusable, and with outside touches enabled a touch outside
        // the popup also dismisses it.
        PopupWindow pop = new PopupWindow(tip, -2, -2, true);
        pop.setOutsideTouchable(true);
        // A tap on the tip itself closes the popup too.
        tip.setOnClickListener(v -> pop.dismiss());
        pop.showAsDropDown(anchor);
    }
}
