package com.melsarel.calendar.home.widget;

import android.animation.ValueAnimator;

/** Sets ring i to its angle before the spin plus the animated turn. */
class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CompassView2 view;
    private final int index;
    private final int original;

    SpinUpdateListener(CompassView2 view, int index, int original) {
        this.view = view;
        this.index = index;
        this.original = original;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rotations[index] = original + (int) animation.getAnimatedValue();
        view.invalidate();
    }
}
