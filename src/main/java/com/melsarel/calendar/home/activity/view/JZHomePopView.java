/*
 * Fades a schedule hint image in and then out on some of the days it is called. SpUtils keeps the
 * last day-of-month seen and a count of day changes. The hint shows only when the count reaches 1,
 * 2, 4, 7 or 12.
 */
package com.melsarel.calendar.home.activity.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.melsarel.calendar.common.utils.SpUtils;

import java.util.Calendar;

public class JZHomePopView {
    /**
     * 日程提示面板
     */
    public void showScheduleHintPop(Context context, ImageView imgPop) {
        if (imgPop == null) {
            return;
        }
        // Only the day of the month is kept, so a call on the 5th followed by one on the 5th of
        // the next month counts as the same day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Integer preDay = SpUtils.get(context, "keyPreDaySchedulePop", 0);
        Integer count = SpUtils.get(context, "checkSchedulePopCount", 0);
        if (preDay != null) {
            // preDay is unboxed here, so this compares numbers, not Integer identity.
            if (preDay != day) {
                SpUtils.put(context, "keyPreDaySchedulePop", day);
                if (count != null) {
                    int i = count + 1;
                    SpUtils.put(context, "checkSchedulePopCount", i);
                    // After the twelfth counted day the hint never shows again.
                    if (i == 1 || i == 2 || i == 4 || i == 7 || i == 12) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imgPop, "alpha", 0f, 1f);
                        animator.setDuration(1500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The fade-out starts 500 ms after the fade-in ends: a 2000 ms
                                // delay, 1500 ms in, 500 ms pause and 1500 ms out, about 5.5 s in
                                // all.
                                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(imgPop, "alpha", 1f, 0f);
                                mObjectAnimator.setDuration(1500);
                                mObjectAnimator.setStartDelay(500);
                                mObjectAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        animator.setStartDelay(2000);
                        animator.start();
                    }
                }
            }
        }
    }
}
