package com.melsarel.calendar.home.presenter;

import android.app.Activity;
import android.app.TimePickerDialog;

import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.home.R;

import java.util.Calendar;
import java.util.Locale;

/** The eyelid test: the picture for an eye and an hour, and the time picker. */
public class EyePresenter {

    public interface TimeCallback {
        void onTime(int hourOfDay, int minute, String time);
    }

    private static final int[] LEFT = {R.drawable.eye_left_0, R.drawable.eye_left_1, R.drawable.eye_left_2, R.drawable.eye_left_3,
            R.drawable.eye_left_4, R.drawable.eye_left_5, R.drawable.eye_left_6, R.drawable.eye_left_7,
            R.drawable.eye_left_8, R.drawable.eye_left_9, R.drawable.eye_left_10, R.drawable.eye_left_11};
    private static final int[] RIGHT = {R.drawable.eye_right_0, R.drawable.eye_right_1, R.drawable.eye_right_2, R.drawable.eye_right_3,
            R.drawable.eye_right_4, R.drawable.eye_right_5, R.drawable.eye_right_6, R.drawable.eye_right_7,
            R.drawable.eye_right_8, R.drawable.eye_right_9, R.drawable.eye_right_10, R.drawable.eye_right_11};

    private final Activity activity;

    public EyePresenter(Activity activity) {
        this.activity = activity;
    }

    /** The picture for the eye and the two-hour period (子 23-1, 丑 1-3, ... 亥 21-23) of hour. */
    public int getEyeImage(boolean left, int hour) {
        return (left ? LEFT : RIGHT)[(hour + 1) / 2 % 12];
    }

    /** Picks a time of day, starting at now; the callback gets it with its text, e.g. "09:05 巳时". */
    public void showTimePicker(TimeCallback callback) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, (view, hourOfDay, minute) -> callback.onTime(hourOfDay, minute,
                String.format(Locale.CHINA, "%02d:%02d %s时", hourOfDay, minute, UserUtils.getHourName(hourOfDay))),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }
}
