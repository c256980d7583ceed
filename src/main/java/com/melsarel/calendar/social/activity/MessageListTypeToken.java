package com.melsarel.calendar.social.activity;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.social.model.MessageModule;

import java.util.List;

/** The type of the message list's JSON. */
class MessageListTypeToken extends TypeToken<List<MessageModule>> {

    MessageListTypeToken(MessageListActivity activity) {
    }
}
