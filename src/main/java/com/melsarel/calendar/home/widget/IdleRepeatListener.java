package com.melsarel.calendar.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * A new round of the idle animator starts again from 0: the turn made so far moves into
 * startOffsets, so the ring goes on from where it is and a release still undoes the whole turn.
 */
class IdleRepeatListener extends AnimatorListenerAdapter {
    private final CompassView2 view;
    private final int index;

    IdleRepeatListener(CompassView2 view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.startOffsets[index] -= view.endOffsets[index];
        view.endOffsets[index] = 0;
    }
}
