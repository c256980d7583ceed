/*
 * Draws a rounded button whose hold drives a linear ValueAnimator from 0 to 1 and paints it as a
 * bar clipped to the corners. When the animator ends with progress at 1, completed is set and the
 * listener is told; the following up or cancel resets the bar and is consumed, so no click fires.
 * An earlier release cancels the animator and lets the normal click through.
 */
package com.melsarel.calendar.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A rounded answer button. With a velocity, holding it fills a bar in the progress colour at
 * velocity percent of its width a second; a full bar counts as the choice, and the release that
 * follows is no click.
 */
class AnswerButton extends AppCompatButton {

    interface OnProgressCompileListener {
        void onProgressCompile(View view);
    }

    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private float radius;
    private int velocity;
    private float progress;
    private boolean completed;
    private ValueAnimator holdAnimator;
    private OnProgressCompileListener progressListener;

    AnswerButton(Context context) {
        super(context);
        background.setColor(0xFFFFFFFF);
        setBackground(background);
        progressPaint.setColor(0xFFFFCAE2);
    }

    /**
     * Recolours the rounded drawable instead of replacing the background with a flat colour, so
     * the corners stay.
     */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    void setRadius(int radiusDp) {
        // Converts dp to pixels, e.g. 8 dp at density 2 gives 16 px; onDraw clips the bar with the
        // same radius.
        radius = radiusDp * getResources().getDisplayMetrics().density;
        background.setCornerRadius(radius);
    }

    void setOnProgressCompileListener(OnProgressCompileListener listener) {
        progressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // At velocity 0, the default, no animator starts and the button acts as a plain button;
        // the guard also keeps the duration free of a division by zero.
        if (action == MotionEvent.ACTION_DOWN && velocity > 0) {
            completed = false;
            // A duration of 100000 / velocity ms: velocity 20 fills in 5000 ms, and velocity 100
            // in 1000 ms.
            holdAnimator = ValueAnimator.ofFloat(0, 1).setDuration(100_000L / velocity);
            holdAnimator.setInterpolator(new LinearInterpolator());
            holdAnimator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            holdAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() also ends the animator, so this check keeps an early release, with
                    // progress below 1, from counting as complete.
                    if (progress >= 1 && !completed) {
                        completed = true;
                        if (progressListener != null) {
                            progressListener.onProgressCompile(AnswerButton.this);
                        }
                    }
                }
            });
            holdAnimator.start();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && holdAnimator != null) {
            holdAnimator.cancel();
            holdAnimator = null;
            progress = 0;
            invalidate();
            // A completed hold swallows the release: the pressed state is cleared by hand and
            // super never sees the up.
            if (completed) {
                setPressed(false);
                return true;
            }
        }
        // The down always reaches super too, so the button shows its pressed state while the bar
        // fills.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn under super.onDraw, so the text stays on top of it.
        if (progress > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
