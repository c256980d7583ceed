/*
 * Scrolls a row of news titles leftward in an endless loop. setDatas passes the list to
 * rebuildViews, which fills the inner LinearLayout with the titles twice. It also builds an
 * infinite linear ValueAnimator whose value, the pixel width of one copy, is applied with scrollTo
 * while the running flag is set. start and stop switch that flag and the animator, and are called
 * on attach, detach, visibility changes and from setDatas. Text color, size and duration setters
 * take effect only on the next rebuild.
 */
package com.melsarel.calendar.home.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.calendar.common.database.entity.home.News;
import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.home.HomeStyleable;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends HorizontalScrollView {

    /**
     * setDatas replaces this reference with the caller's list rather than copying it.
     */
    List<News> newsList = new ArrayList<>();
    private LinearLayout container;

    private int textColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFF000000;
    private float textSize = 13;

    private Paint textPaint;

    public float getTextSize() {
        return textSize;
    }

    public MarqueeView(final Context context) {
        super(context);
        init();
    }

    private boolean running = false;
    /**
     * Milliseconds per character, doubled in the scroll duration; 0 means 280.
     */
    private int textDuration;

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = null;

    private void init() {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setVerticalGravity(Gravity.NO_GRAVITY);
        addView(container);
        setPadding(DensityUtils.dp2px(getContext(), 2), 0, 0, 0);
        // Eleven stops with only the first transparent, so the fade covers the left tenth of the
        // width.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x00000000, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor}));
        typeface = AppConfigUtils.getTypeface();
        // Updates are ignored while running is false, so a stopped marquee keeps its scroll
        // position.
        animatorUpdateListener = animation -> {
            if (!running) {
                return;
            }
            scrollTo((int) animation.getAnimatedValue(), 0);
        };

    }

    private void rebuildViews() {
        // 50dp gap between titles, also used as the trailing gap after the last title.
        final int margin = DensityUtils.dp2px(getContext(), 50);
        int top = 0;
        int bottom = 0;
        int right = 0;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        layoutParams.rightMargin = right;
        container.removeAllViews();
        int width = 0;
        int length = 0;
        // Sums the title lengths for the duration and the pixel width of one copy, which is the
        // scroll distance.
        for (int i = 0; i < newsList.size(); i++) {
            length += newsList.get(i).getTitle().length();
            TextView textView = new TextView(getContext());
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setLines(1);
            textView.setTypeface(typeface);
            textView.setIncludeFontPadding(false);
            textView.setText(newsList.get(i).getTitle());
            // Every title after the first carries a left margin of one gap; all of them share this
            // one LayoutParams object.
            if (i != 0) {
                width += margin;
                textView.setLayoutParams(layoutParams);
                layoutParams.rightMargin = 0;
            }
            // The last title is padded on the right by one gap, so one copy spans its text widths
            // plus one gap per title.
            if (i == newsList.size() - 1) {
                width += margin;
                textView.setPadding(0, 0, margin, 0);
            }
            // Keeps the paint of the last title built, returned by getTextPaint.
            textPaint = textView.getPaint();
            width += DensityUtils.getTextWidth(textView.getPaint(), newsList.get(i).getTitle());
            if (itemClickListener != null) {
                textView.setOnClickListener(new MarqueeTitleClickListener(this, i));
            }
            container.addView(textView);
        }
        // Second copy of the titles so the scroll can loop seamlessly
        for (int i = 0; i < newsList.size(); i++) {
            // The second copy adds nothing to width: scrolling one copy's width brings it to where
            // the first copy began, so jumping back to 0 looks continuous.
            TextView textView = new TextView(getContext());
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setTypeface(typeface);
            textView.setIncludeFontPadding(false);
            textView.setLines(1);
            textView.setText(newsList.get(i).getTitle());
            if (i != 0) {
                textView.setLayoutParams(layoutParams);
            }
            if (i == newsList.size() - 1) {
                textView.setPadding(0, 0, margin, 0);
            }
            if (itemClickListener != null) {
                // Given the same index as the first copy, so both copies map to the same list
                // entry.
                textView.setOnClickListener(new MarqueeRepeatClickListener(this, i));
            }
            container.addView(textView);
        }
        // The old animator is ended and loses its listener before being replaced, so it can no
        // longer drive the scroll.
        if (this.scrollAnimator != null) {
            this.scrollAnimator.end();
            this.scrollAnimator.removeAllUpdateListeners();
            this.scrollAnimator = null;
        }
        // E.g. three titles 200, 300 and 250px wide with a 150px gap give 750 + 3 * 150 = 1200px.
        this.scrollAnimator = ValueAnimator.ofInt(0, width);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // E.g. 40 characters in total at the default 280 give 40 * 2 * 280 = 22400 ms per pass.
        this.scrollAnimator.setDuration(length * 2 * (this.textDuration == 0 ? 280 : textDuration));
        scrollAnimator.addUpdateListener(animatorUpdateListener);
    }


    public Paint getTextPaint() {
        return textPaint;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.log("MarqueeView: " + "onAttachedToWindow");
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log("MarqueeView: " + "onDetachedFromWindow");
        stop();
        // stop does nothing when the activity is finishing, so the flag is cleared and the
        // animator cancelled directly here as well.
        running = false;
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event keeps the base class from scrolling by touch; the view's
        // own click fires when the finger lifts.
        return true;
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.log("MarqueeView: " + "onVisibilityChanged");
        // Any visibility other than VISIBLE stops the scroll; becoming visible again restarts it.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void setBackgroundColor(final int color) {
        backgroundColor = color;
        // Same gradient as init, rebuilt with the new color and applied at once.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x00000000, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor}));
    }

    public void setDatas(List<News> newsList) {
        this.newsList = newsList;
        // An empty list keeps the views and animator built from the previous list.
        if (this.newsList.size() > 0) {
            rebuildViews();
            start();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be set before setDatas, since rebuildViews attaches click listeners only when it is
     * present.
     */
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, News newsModel);
    }

    public void setTextColor(final int color) {
        // Applies from the next rebuildViews, i.e. the next setDatas with titles; the current
        // views keep the old value.
        textColor = color;
    }

    public void setTextDuration(int textDuration) {
        this.textDuration = textDuration;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, HomeStyleable.MarqueeView);
            if (typedArray != null) {
                textColor = typedArray.getColor(HomeStyleable.MarqueeView_textColor, 0xFFFFFFFF);
                backgroundColor = typedArray.getColor(HomeStyleable.MarqueeView_backgroundColor, 0xFF000000);
                // Attributes are read before init, so the initial background gradient uses the
                // attribute color.
                textSize = typedArray.getInt(HomeStyleable.MarqueeView_textSize, 13);
            }
        }
        init();
        LogUtils.log("初始化");
    }

    private Typeface typeface = null;
    private ValueAnimator scrollAnimator;

    /**
     * Runs only when the context is an Activity or an AppCompatActivity that is not finishing; any other context
     * never starts the scroll.
     */
    public void start() {
        boolean nRunning = false;
        if (getContext() instanceof Activity) {
            nRunning = !((Activity) getContext()).isFinishing();
        } else if (getContext() instanceof AppCompatActivity) {
            nRunning = !((AppCompatActivity) getContext()).isFinishing();
        }
        // With no animator yet, only the flag is set and the scroll begins once setDatas builds
        // and starts one.
        if (nRunning) {
            running = true;
            if (scrollAnimator != null) {
                LogUtils.log("start");
                scrollAnimator.start();
            }
        }
    }

    public void stop() {
        boolean nStop = false;
        if (getContext() instanceof Activity) {
            nStop = !((Activity) getContext()).isFinishing();
        } else if (getContext() instanceof AppCompatActivity) {
            nStop = !((AppCompatActivity) getContext()).isFinishing();
        }
        // Skipped when the activity is finishing, leaving running and the animator as they were.
        if (nStop) {
            running = false;
            if (scrollAnimator != null) {
                LogUtils.log("cancel");
                scrollAnimator.cancel();
            }
        }
    }

}
