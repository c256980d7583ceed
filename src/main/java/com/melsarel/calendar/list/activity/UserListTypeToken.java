package com.melsarel.calendar.list.activity;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.model.JZUserEntity;

import java.util.List;

/**
 * The type of a JSON list of users, for Gson.
 */
class UserListTypeToken extends TypeToken<List<JZUserEntity>> {

    UserListTypeToken(ScheduleInviteSendActivity activity) {
    }
}
