/*
 * Clicking opens the in-app web route "/common/web" with a Bundle holding the agreement page's
 * address under "url" and a fixed page title under "title"; the address is the configured CDN base
 * joined with a fixed page name.
 */
package com.melsarel.calendar.member.activity;

import android.os.Bundle;
import android.view.View;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.router.Router;

/** Opens the membership agreement (a web page the server serves). */
class AgreementLinkListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    AgreementLinkListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("url", ApiUrls.CDN_URL + "/member_agreement.html");
        extras.putString("title", "会员服务协议");
        Router.navigate(activity, "/common/web", extras);
    }
}
