/*
 * Only afterTextChanged acts: after each change to the title it asks the edit activity to
 * recompute its save button, while the other two callbacks are left empty.
 */
package com.melsarel.calendar.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the edit screen's save button whenever the title changes.
 */
class TitleTextWatcher implements TextWatcher {
    private final EditScheduleActivity activity;

    TitleTextWatcher(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSaveButton();
    }
}
