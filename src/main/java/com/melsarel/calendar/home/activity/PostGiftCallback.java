package com.melsarel.calendar.home.activity;

/** The card after a draw, with the number won. */
class PostGiftCallback extends InitGiftCallback {
    PostGiftCallback(GiftActivity activity) {
        super(activity);
    }
}
