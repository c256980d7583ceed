/*
 * First screen of the app. It shows the splash layout with content drawn under a transparent
 * status bar, then either goes straight to JZAdsActivity or, until the privacy protocol has been
 * accepted, shows the protocol dialog first. Acceptance is stored in AppSettings.INSTANCE and
 * saved, so later launches skip the dialog. jumpToMain finishes the splash after starting the next
 * screen, so back does not return to it.
 */
package com.melsarel.calendar;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;

import com.melsarel.calendar.common.dialog.DialogUtils;

public class SplashActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs before the privacy branch, so it applies whether or not the dialog is shown.
        setupImmersiveStatusBar();

        if (AppSettings.INSTANCE.isPrivacyAgreed()) {
            jumpToMain();
        } else {
            DialogUtils.showProtocolDialog(SplashActivity.this, new NoDoubleClickListener() {
                @Override
                public void onNDClick(View view) {
                    // The flag is set and saved before leaving, so it persists even though this
                    // activity finishes right after.
                    AppSettings.INSTANCE.setPrivacyAgreed(true);
                    AppSettings.INSTANCE.save();
                    jumpToMain();
                }
            });
        }
    }

    private void setupImmersiveStatusBar() {
        try {
            // 状态栏透明
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // setStatusBarColor and the insets listener need API 21; older devices keep the
            // default status bar.
            if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final Window activity = getWindow();
                final View decorView = activity.getDecorView();
                decorView.setOnApplyWindowInsetsListener(SplashActivity::applyWindowInsets);
                ViewCompat.requestApplyInsets(decorView);
                activity.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 去掉顶部系统栏偏移，内容延伸到状态栏下方
    private static WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        // Lets the view apply the insets first, then returns the result with only the top inset
        // zeroed, e.g. left 0, top 72, right 0, bottom 48 becomes 0, 0, 0, 48.
        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
        return defaultInsets.replaceSystemWindowInsets(
                defaultInsets.getSystemWindowInsetLeft(),
                0,
                defaultInsets.getSystemWindowInsetRight(),
                defaultInsets.getSystemWindowInsetBottom()
        );
    }

    private void jumpToMain() {
        try {
            JZAdsActivity.start(this);
            // finish runs only after start succeeds; if start throws, the catch prints it and the
            // splash stays shown.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
