package com.bratato.sdk.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * Sizes for views drawn before they have a Context at hand.
 */
public class ViewUtils {

    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The view's width; one not laid out yet is measured first.
     */
    public static int getWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
