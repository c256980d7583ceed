package com.melsarel.calendar.home.presenter;

import android.app.Activity;

import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

/**
 * The edit-schedule screen's tags and pickers: the schedule presenter's.
 */
public class EditPresenter extends SchedulePresenter {

    public EditPresenter(Activity activity) {
        super(activity);
    }

    public void refreshTags() {
        loadTags();
    }
}
