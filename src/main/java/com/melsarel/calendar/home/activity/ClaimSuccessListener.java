package com.melsarel.calendar.home.activity;

/** A gift box's OK: closes the page. */
class ClaimSuccessListener extends LoadFailDialogListener {
    ClaimSuccessListener(GiftActivity activity) {
        super(activity);
    }
}
