package com.melsarel.calendar.home.activity;

/** A gift box's OK: closes the page. */
class LoadErrorListener extends LoadFailDialogListener {
    LoadErrorListener(GiftActivity activity) {
        super(activity);
    }
}
