/*
 * Tap handler for the user-agreement span in the login screen's agreement text, set up by
 * JZLoginActivity.initData. Each tap builds a fresh bundle and routes the stored activity to the
 * shared web-page path.
 */
package com.melsarel.calendar.unchina.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;
import com.melsarel.calendar.common.router.Router;

/** Opens the user agreement in the in-app web page. */
class ProtocolClickListener extends NoDoubleClickListener {

    private final Activity activity;

    ProtocolClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNDClick(View v) {
        // The address goes under "url" and the heading under "title" in the same bundle that is
        // passed with the route path.
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://web.app.example/protocol.html");
        bundle.putString("title", "用户服务协议");
        Router.navigate(activity, "/common/web", bundle);
    }
}
