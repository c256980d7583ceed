/*
 * Collects the layout resource ids of the profile screens under one class, each constant copying
 * its R.layout value. These are about, addresses, phone binding, feedback, log off, preference
 * settings, recharge, settings, user info and wallet, so profile code names its layouts through
 * this class.
 */
package com.melsarel.calendar.profile;

import com.melsarel.calendar.R;

public final class ProfileLayout {
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_address_mgr = R.layout.activity_address_mgr;
    public static final int activity_bind_phone = R.layout.activity_bind_phone;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_logoff = R.layout.activity_logoff;
    public static final int activity_preference_setting = R.layout.activity_preference_setting;
    public static final int activity_recharge = R.layout.activity_recharge;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_user_info = R.layout.activity_user_info;
    public static final int activity_wallet = R.layout.activity_wallet;
}
