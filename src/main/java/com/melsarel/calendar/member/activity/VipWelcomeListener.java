package com.melsarel.calendar.member.activity;

/** OK on the welcome of a new member: picks the birth record to bind (request 67). */
class VipWelcomeListener extends ConfirmBindListener {
    VipWelcomeListener(JZUserMemberActivity activity) {
        super(activity);
    }
}
