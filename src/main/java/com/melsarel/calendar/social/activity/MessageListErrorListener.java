package com.melsarel.calendar.social.activity;

import android.app.Activity;

/** OK on the message list's error box closes the list. */
class MessageListErrorListener extends MessageDetailsErrorListener {

    MessageListErrorListener(Activity activity) {
        super(activity);
    }
}
