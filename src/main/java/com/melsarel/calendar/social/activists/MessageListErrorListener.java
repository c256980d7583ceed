package com.melsarel.calendar.social.activists;

import android.app.Activity;

/** OK on the message list's error box closes the list. */
class MessageListErrorListener extends MessageDetailsErrorListener {

    MessageListErrorListener(Activity activity) {
        super(activity);
    }
}
