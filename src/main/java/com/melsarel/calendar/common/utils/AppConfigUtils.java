package com.melsarel.calendar.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.bratato.sdk.common.SdkHelper;

/**
 * The font setting: "default" (the system face) or "medium" (Source Han Serif Medium).
 */
public class AppConfigUtils {

    private static final String KEY = "fontStyle";

    public static String getFontStyle() {
        return SpUtils.get(SdkHelper.instance.getContext(), KEY, "default");
    }

    /** Stores the style; true when it is a new one. */
    public static boolean setFontStyle(String style) {
        if (style.equals(getFontStyle())) {
            return false;
        }
        SpUtils.put(SdkHelper.instance.getContext(), KEY, style);
        return true;
    }

    public static Typeface getTypeface() {
        Context context = SdkHelper.instance.getContext();
        return "medium".equals(getFontStyle())
                ? Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Medium.otf")
                : Typeface.DEFAULT;
    }
}
