/*
 * Entry screen that runs first. It counts launches, saves a schedule invite secret taken from a
 * deep link, and makes the status bar transparent. It then shows the protocol dialog, with
 * ProtocolCallback handling the answer, until "allowProtocol" is true. Once that flag is true, it
 * starts the ad screen and finishes.
 */
package com.melsarel.calendar;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bratato.sdk.common.log.Logger;
import com.bratato.sdk.common.prefs.Prefs;
import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.utils.SpUtils;

public class JZSplashActivity extends Activity {

    private final Logger logger = Logger.create("MMS:SplashActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logger.info("--onCreate");
        // Only a fresh start is counted, so a recreation with saved state does not add to it; a
        // stored 3 becomes 4.
        if (savedInstanceState == null) {
            SpUtils.put(this, "AppStartCount", SpUtils.get(this, "AppStartCount", 0) + 1);
        }
        // A schedule invite link (ApiUrls.SCHEDULE_INVITE) is kept for the logged-in user; home
        // offers it.
        Uri link = getIntent().getData();
        // A missing data URI or query parameter gives null, and TextUtils.isEmpty also rejects an
        // empty secret, so nothing is stored in those cases.
        String secret = link == null ? null : link.getQueryParameter("share_secret");
        if (!TextUtils.isEmpty(secret)) {
            ScheduleInviteBiz.insert(new ScheduleInviteEntity(null, secret, null, 0));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, initialPadding) -> {
                WindowInsets defaultInsets = view.onApplyWindowInsets(initialPadding);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        // The flag defaults to false, so the dialog shows until the flag is saved as true.
        Boolean allowProtocol = Prefs.instance.getBoolean("allowProtocol", false);
        if (!allowProtocol) {
            DialogUtils.showProtocolDialog(this, new ProtocolCallback(JZSplashActivity.this));
        } else {
            JZAdsActivity.start(this);
            // The splash is finished so that back from the ad screen does not return to it.
            finish();
        }
    }
}
