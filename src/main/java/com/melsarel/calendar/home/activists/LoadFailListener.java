package com.melsarel.calendar.home.activists;

/** A gift box's OK: closes the page. */
class LoadFailListener extends LoadFailDialogListener {
    LoadFailListener(GiftActivity activity) {
        super(activity);
    }
}
