package com.melsarel.calendar.home.activity;

/** A gift box's OK: closes the page. */
class LoadFailListener extends LoadFailDialogListener {
    LoadFailListener(GiftActivity activity) {
        super(activity);
    }
}
