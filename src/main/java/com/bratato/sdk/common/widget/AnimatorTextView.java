/*
 * Reveals a string one character at a time. setTextString stores the text, hides it with a
 * zero-length filter and builds a linear ValueAnimator that counts from 0 to the text length.
 * startFadeInAnimation runs that animator, and each new count widens the LengthFilter and sets the
 * full text again, so a longer prefix shows. The listener is called when the count reaches the
 * full length. setTextString must come before startFadeInAnimation, because without an animator
 * start does nothing.
 */
package com.bratato.sdk.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class AnimatorTextView extends AppCompatTextView {

    private int currentIndex = -1;
    private int textCount;
    private String textStr;
    private ValueAnimator textAnimation;
    private TextAnimationListener textAnimationListener;

    public AnimatorTextView(Context context) {
        this(context, null);
    }

    public AnimatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //初始化字数自动调整动画
    private void initAnimation() {
        // Time per character depends on length, and later checks override earlier ones: 5
        // characters take 66 ms each (330 ms in all), 10 take 48 (480 ms), 20 take 35 (700 ms) and
        // 40 take 21 (840 ms).
        int durationPer = 35;
        if (textCount < 15)
            durationPer = 48;
        if (textCount <= 8)
            durationPer = 66;
        if (textCount > 30)
            durationPer = 21;
        // The old animator is cancelled so that two animators never drive the same text.
        if (textAnimation != null) {
            textAnimation.cancel();
        }
        textAnimation = ValueAnimator.ofInt(0, textCount);
        textAnimation.setDuration(textCount * durationPer);
        textAnimation.setInterpolator(new LinearInterpolator());
        textAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int showNumber = ((Integer) animation.getAnimatedValue());
                // The animator can give the same integer on several frames, so repeated values are
                // skipped.
                if (currentIndex != showNumber) {
                    // The length filter is applied when setText runs, so setting the whole string
                    // again shows only its first showNumber characters.
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(showNumber)});
                    setText(textStr);
                    currentIndex = showNumber;

                    //清晰显示后回调
                    if (currentIndex == textCount
                            && textAnimationListener != null) {
                        textAnimationListener.animationFinish();
                    }
                }
            }
        });
    }

    public boolean isRunning() {
        if (textAnimation != null) {
            return textAnimation.isRunning();
        }
        return false;
    }

    public interface TextAnimationListener {
        void animationFinish();
    }

    public AnimatorTextView setTextAnimationListener(TextAnimationListener listener) {
        textAnimationListener = listener;
        return this;
    }

    public AnimatorTextView setTextString(String text) {
        // A null text is ignored, and the previous text and animator are kept.
        if (text != null) {
            textCount = text.length();
            textStr = text;
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(0)});
            setText(text);
            initAnimation();
        }
        return this;
    }

    public AnimatorTextView startFadeInAnimation() {
        if (textAnimation != null) {
            // Resetting to -1 makes the first value, 0, count as a change, so a repeated run
            // redraws from the start.
            currentIndex=-1;
            textAnimation.start();
        }
        return this;
    }

    public AnimatorTextView stopFadeInAnimation() {
        if (textAnimation != null) {
            // end() moves the animator to its final value, which shows the whole text.
            textAnimation.end();
        }
        return this;
    }
}
