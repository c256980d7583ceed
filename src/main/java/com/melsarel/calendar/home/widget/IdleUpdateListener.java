package com.melsarel.calendar.home.widget;

import android.animation.ValueAnimator;

/**
 * Turns ring i (8: the pointer) by what the idle animator moved since its last frame; endOffsets
 * keeps the last value, so a release can turn the ring back.
 */
class IdleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CompassView2 view;
    private final int index;

    IdleUpdateListener(CompassView2 view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        int delta = value - view.endOffsets[index];
        if (index < 8) {
            view.rotations[index] += delta;
        } else {
            view.pointerRotation += delta;
        }
        view.endOffsets[index] = value;
        view.invalidate();
    }
}
