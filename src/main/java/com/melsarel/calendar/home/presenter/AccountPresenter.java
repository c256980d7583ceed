package com.melsarel.calendar.home.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.list.model.AccountModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The add-entry screen's date picker and save. A saved entry closes the screen with its id, year
 * and month as the result; a refusal shows the server's message on the screen.
 */
public class AccountPresenter {

    /** A picked date (month 1-12) and its text, e.g. "2026-2-17 正月初一". */
    public interface DateCallback {
        void onDate(int year, int month, int day, String desc);
    }

    private final BaseActivity activity;

    public AccountPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /** A date picker opened on year-month-day; without allowPast it starts at today. */
    public void showDatePicker(boolean allowPast, int currentYear, int year, int month, int day, DateCallback callback) {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, y, m, d) -> callback.onDate(y, m + 1, d,
                String.format(Locale.CHINA, "%d-%d-%d %s", y, m + 1, d, UserUtils.getLunarDate(y, m + 1, d))),
                year, month - 1, day);
        if (!allowPast) {
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        }
        dialog.show();
    }

    /** Saves an entry of fee cents (an outlay below zero) on year-month-day. */
    public void saveAccount(String title, int year, int month, int day, long fee) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", title);
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        params.put("fee", fee);
        HttpClient.getInstance().post(ApiUrls.ACCOUNT_ADD, params, new HttpCallback<AccountModel>() {
            @Override
            protected void onSuccess(AccountModel entry, int code) {
                Intent data = new Intent();
                data.putExtra("account_id", entry.id);
                data.putExtra("year", entry.year);
                data.putExtra("month", entry.month);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
