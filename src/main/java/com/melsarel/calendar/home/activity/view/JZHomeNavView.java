/*
 * Builds the views for one calendar navigation tab from a Navigation entry: a vertical column with
 * a week label above a fixed-size JZDayTextView. Each column takes an equal share of its row's
 * width. When dayFlag is true, the column is highlighted and gets a coloured background. The day
 * text size depends on whether the day is one of two special labels.
 */
package com.melsarel.calendar.home.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.calendar.common.database.entity.home.Navigation;
import com.melsarel.calendar.common.utils.DayInfoUtils;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.home.widget.JZDayTextView;

public class JZHomeNavView {

    private final Context mContext;

    /**
     * 导航页标签构建
     */
    public JZHomeNavView(Context context) {
        this.mContext = context;
    }

    public LinearLayout getTabDayView(Navigation navigation, boolean dayFlag, Typeface typeface) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Zero width with weight 1 makes every tab take an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        layout.setLayoutParams(params);

        JZDayTextView tvDay = new JZDayTextView(mContext);
        tvDay.setTypeface(typeface);
        // The day box is a fixed 34 by 42 dp with a 3 dp top margin.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, 34), DensityUtils.dpToPx(mContext, 42));
        textParams.setMargins(0, DensityUtils.dpToPx(mContext, 3), 0, 0);
        tvDay.setLayoutParams(textParams);
        tvDay.setGravity(Gravity.CENTER);
        tvDay.setTextColor(Color.WHITE);
        // setLabel is called three times in order: placeholder, then the built luck text, then
        // c_flag.
        tvDay.setLabel(navigation.placeholder, false);

        //用来高亮显示
        if (dayFlag) {
            tvDay.setHighlight(true, false);
        }
        // The isEmpty guard keeps a null day from failing equals; "今" or "明" gets 14sp, and any
        // other day gets 12sp.
        if (!TextUtils.isEmpty(navigation.day) && (navigation.day.equals("今") || navigation.day.equals("明"))) {
            tvDay.setTextSize(14);
        } else {
            tvDay.setTextSize(12);
        }
        tvDay.setText(navigation.day);
        tvDay.setLabel(DayInfoUtils.buildLuckText(navigation.day, navigation.luck, navigation.good, navigation.good_scale, navigation.bad, navigation.bad_scale, navigation.vipGoodBad), false);
        if (dayFlag) {
            // This ARGB value has alpha ff, so the background is fully opaque.
            layout.setBackgroundColor(0xffffffcc);
        }
        tvDay.setLabel(navigation.c_flag, false);
        // The week label is added first, so it sits above the day box.
        layout.addView(getTabWeekView(navigation.week, typeface));//星期几
        layout.addView(tvDay);
        // These 16 are raw pixels, unlike the dp-converted margins above.
        layout.setPadding(0, 16, 0, 0);
        return layout;
    }

    public TextView getTabWeekView(String week, Typeface typeface) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(12);
        textView.setText(week);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(typeface);

        // A null week throws here; the two weekend labels are drawn in red.
        if (week.equals("六") || week.equals("日")) {
            textView.setTextColor(Color.parseColor("#F44336"));
        }
        return textView;
    }
}
