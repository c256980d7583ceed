/*
 * Reveals its text one character at a time. setTextString stores the text, caps its length with an
 * InputFilter, shows it in full and builds a linear ValueAnimator from 0 to the text length. Its
 * per-character time depends on the length, and startFadeInAnimation resets the prefix and plays
 * it. The update listener grows the shown prefix by one character per frame. On a frame that does
 * not advance the prefix, once the value reaches 80 percent of the length, it notifies the
 * AnimationFinishListener, and at the end it sets the full text.
 */
package com.melsarel.calendar.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持逐字淡入动画的 TextView
 *
 */

public class JZCTextView extends AppCompatTextView {

    private ValueAnimator animator;
    /**
     * animationIndex is the length of the prefix on screen, -1 before the first frame; textLength
     * mirrors the stored text's length.
     */
    int textLength, animationIndex = -1;
    String text;
    /**
     * Package-private with no setter here, so it is assigned directly from the same package.
     */
    AnimationFinishListener finishListener;
    private boolean finishNotified;

    public JZCTextView(Context context) {
        this(context, null);
    }

    public JZCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initAnimation() {
        // 每个字符的动画时长（毫秒），默认 35
        int individualTime = 35;

        // 少于 15 个字符使用 48 毫秒
        if (textLength < 15) {
            // Durations: 8 characters take 528 ms, 10 take 480 ms, 20 take 700 ms and 40 take 840
            // ms.
            individualTime = 48;
            // 不超过 8 个字符使用 66 毫秒
            if (textLength <= 8) {
                individualTime = 66;
            }
        } else if (textLength > 30) {
            // 多于 30 个字符使用 21 毫秒
            individualTime = 21;
        }

        finishNotified = false;
        // The animator is built but not started; startFadeInAnimation plays it.
        animator = ValueAnimator.ofInt(0, textLength);
        animator.setDuration(textLength * individualTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currIndex = (int) animation.getAnimatedValue();
                // 使用这种方式，减少 TextView 重绘的次数
                if (currIndex != textLength && currIndex > animationIndex) {
                    // Moves forward exactly one character per frame even when the animated value
                    // has jumped ahead, so the prefix can trail the value. The first frame shows
                    // an empty string.
                    animationIndex += 1;
                    String showText = text.substring(0, animationIndex);
                    setText(showText);
                } else if (currIndex >= textLength * 0.8f) {
                    // 超过 80% 完成回调
                    if (finishListener != null && !finishNotified) {
                        finishNotified = true;
                        finishListener.animationFinish();
                    }
                    // The flag makes the callback fire at most once. The listeners are removed at the
                    // end, so replaying the same animator afterwards no longer updates the text.
                    if (currIndex == textLength) {
                        // The last frame restores the whole text wherever the prefix had reached.
                        setText(text);
                        animator.removeAllUpdateListeners();
                    }
                }
            }
        });
    }

    public JZCTextView setTextString(String text) {
        // Null is ignored, keeping the earlier text and animator.
        if (text != null) {
            this.textLength = text.length();
            this.text = text;
            // Caps later setText calls at this text's length; a later setTextString replaces the
            // filter.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(textLength);

            InputFilter[] filters = {lengthFilter};
            setFilters(filters);
            // Shows the full text at once; only startFadeInAnimation turns it into the reveal.
            setText(text);
            initAnimation();
        }
        return this;
    }

    public JZCTextView startFadeInAnimation() {
        if (animator != null) {
            // Without this reset, a replay would start from the old prefix length.
            animationIndex = -1;
            animator.start();
        }

        return this;
    }

    public interface AnimationFinishListener {
        void animationFinish();
    }
}
