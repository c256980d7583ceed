/*
 * Shows the weekday header of the calendar. It inflates a layout, labels each child with weekday
 * names rotated to the chosen week start, and marks the child for the selected date as selected.
 */
package com.melsarel.calendar.home.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.melsarel.calendar.home.ArrayResIds;
import com.melsarel.calendar.home.HomeLayouts;

public class JZWeekBar extends WeekBar {
    //记录上次选中日期位置
    private int mPreSelectedIndex;

    public JZWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(HomeLayouts.item_jz_week_bar, this, true);
        setBackgroundColor(0xFFFFFFFF);
    }


    /**
     * Maps a header position to an array entry. weekStart 1 uses position as is, 2 shifts forward
     * by one (6 wraps to 0), and any other value shifts back by one (0 wraps to 6). For example,
     * weekStart 2 and position 0 give arrays[1].
     */
    private String getWeekString(int position, int weekStart) {
        String[] arrays = getContext().getResources().getStringArray(ArrayResIds.chinese_week_string_array);

        if (weekStart == 1) {
            return arrays[position];
        }

        if (weekStart == 2) {
            return position == 6 ? arrays[0] : arrays[++position];
        }

        return position == 0 ? arrays[6] : arrays[--position];
    }

    /**
     * mPreSelectedIndex starts at 0, so on the first call child 0 is cleared before the new child
     * is selected.
     */
    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        //取消上次选中
        getChildAt(mPreSelectedIndex).setSelected(false);
        //选中当前日期
        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        //记录上次选中
        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // Every child is cast to TextView, so the inflated layout must contain only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }
}
