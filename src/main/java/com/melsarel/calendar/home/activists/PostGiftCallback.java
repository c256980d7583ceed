package com.melsarel.calendar.home.activists;

/** The card after a draw, with the number won. */
class PostGiftCallback extends InitGiftCallback {
    PostGiftCallback(GiftActivity activity) {
        super(activity);
    }
}
