package com.melsarel.calendar.common.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The report's share style (A/B) and its button backgrounds. */
public class ShareStyleUtil {

    /** The share style's A/B group; no test assigns one here, so null, which callers take as A. */
    public static Boolean isShareStyleA() {
        return null;
    }

    public static Drawable createRoundBackground(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The unlock button's background: gold, rounded. */
    public static Drawable createButtonBackground() {
        return createRoundBackground(Color.parseColor("#FFD54F"), 12);
    }
}
