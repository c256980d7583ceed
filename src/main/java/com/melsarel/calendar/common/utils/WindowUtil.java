package com.melsarel.calendar.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Status bar: drawing under a transparent bar, light (dark-icon) mode, its height, the cutout.
 */
public class WindowUtil {

    /**
     * Lays the content out under a transparent status bar (immersive) or back below it.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int full = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(immersive ? flags | full : flags & ~full);
        if (immersive) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Dark status bar icons for a light background (API 23 on).
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static WindowInsets getRootInsets(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? view.getRootWindowInsets() : null;
    }

    /**
     * The display cutout (notch), null when there is none or before API 28.
     */
    public static DisplayCutout getCutout(View view) {
        WindowInsets insets = getRootInsets(view);
        return insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? insets.getDisplayCutout() : null;
    }
}
