/*
 * Tap handler for the privacy-policy span in the login screen's agreement text, set up by
 * JZLoginActivity.initData. Each tap builds a fresh bundle and routes the stored activity to the
 * shared web-page path.
 */
package com.melsarel.calendar.unchina.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;
import com.melsarel.calendar.common.router.Router;

/** Opens the privacy policy in the in-app web page. */
class PrivacyClickListener extends NoDoubleClickListener {

    private final Activity activity;

    PrivacyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNDClick(View v) {
        // The address goes under "url" and the heading under "title" in the same bundle that is
        // passed with the route path.
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://web.app.example/web/v4/privacyPolicyADCa.html");
        bundle.putString("title", "隐私政策");
        Router.navigate(activity, "/common/web", bundle);
    }
}
