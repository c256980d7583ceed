/*
 * Converts dp and sp to pixels through the display metrics of the context's resources. It also
 * reads screen size from those metrics, rounds measured text width up, and sets a window's alpha.
 */
package com.melsarel.calendar.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * dp/sp to pixels, screen size, text width.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // The cast truncates: at density 1.5, 3.5 dp gives 5.25 and thus 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Unlike dp, sp also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getTextWidth(Paint paint, String text) {
        // Rounding up keeps the width from falling short, so 10.2 gives 11.
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Dims the window behind a popup: 1 is clear, lower is darker.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Changing the attributes object alone has no effect; setAttributes applies the new alpha
        // to the whole window.
        activity.getWindow().setAttributes(lp);
    }
}
