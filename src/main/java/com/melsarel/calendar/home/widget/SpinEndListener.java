package com.melsarel.calendar.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Marks the compass as spinning while a result spin runs, so a press does not wobble it. */
class SpinEndListener extends AnimatorListenerAdapter {
    private final CompassView2 view;

    SpinEndListener(CompassView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.spinning = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.spinning = false;
    }
}
