package com.melsarel.calendar.membership.manager;

import android.app.Activity;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.model.MemberInfoEntity;

/**
 * The birth information being bound on the member page: the server's, then what the user picked.
 */
public class BirthdayManager {
    private MemberInfoEntity.BirthdayEntity birthday;

    public BirthdayManager(Activity activity) {
    }

    public void setBirthday(MemberInfoEntity.BirthdayEntity birthday) {
        this.birthday = birthday;
    }

    public MemberInfoEntity.BirthdayEntity getBirthday() {
        return birthday;
    }

    /** Hands the held birthday on when it has a date. */
    public void withBirthday(ResultCallback<MemberInfoEntity.BirthdayEntity> callback) {
        if (birthday != null && !birthday.isEmpty()) {
            callback.onResult(birthday);
        }
    }
}
