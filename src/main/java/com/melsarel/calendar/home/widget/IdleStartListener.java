/*
 * Zeroes both offset arrays of the CompassView2 each time the idle animator starts, so the update
 * and repeat listeners measure from a clean base.
 */
package com.melsarel.calendar.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Arrays;

/** Each press's idle wobble counts its turns from zero. */
class IdleStartListener extends AnimatorListenerAdapter {
    private final CompassView2 view;

    IdleStartListener(CompassView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Arrays.fill(view.startOffsets, 0);
        Arrays.fill(view.endOffsets, 0);
    }
}
