/*
 * Shows a countdown as a timer icon above a padded, colored box that holds the remaining time in a
 * custom font. setCountDown turns an absolute end time into remainingMillis and calls buildViews.
 * buildViews rebuilds both children, refreshes the text through updateDisplay and starts a
 * CountDownTickTimer bound to this view. updateDisplay splits remainingMillis into days, hours,
 * minutes and seconds and writes the text into the TextView that buildViews placed inside child 1.
 * Once every unit is zero, it hides the view and notifies the OnFinishListener. cancelTimer stops
 * the timer and clears the children.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.calendar.common.DrawableRes;
import com.melsarel.calendar.common.util.LogUtils;

import java.util.Locale;

/**
 * 倒计时视图
 */
public class CountDownView extends LinearLayout {
    private CountDownTimer timer;
    /**
     * Filled by updateDisplay from remainingMillis; buildViews formats whatever values they hold
     * at that moment, before it calls updateDisplay.
     */
    private int days, hours, minutes, seconds;
    private OnFinishListener finishListener;
    /**
     * Tick period in milliseconds passed to the timer.
     */
    private final long tickInterval = 1000;
    /**
     * Parsed with Color.parseColor, so it must stay a #RRGGBB or #AARRGGBB string.
     */
    private String textColor = "#000000";
    /**
     * Milliseconds left; set by setCountDown and package-private, so code in the same package can
     * also change it before updateDisplay runs.
     */
    long remainingMillis;

    public CountDownView(Context context) {
        super(context);
        initOrientation();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void buildViews() {
        // Clears earlier children so repeated calls do not stack icons and boxes. The add order
        // matters, because updateDisplay looks for the time box at index 1 and its TextView at
        // index 0.
        removeAllViews();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START;
        ImageView imageViewIcon = new ImageView(getContext());
        imageViewIcon.setImageResource(DrawableRes.icon_timer_text);
        addView(imageViewIcon, params);

        LayoutParams timeTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout timeTextBackgroundLayout = new LinearLayout(getContext());
        timeTextBackgroundLayout.setBackgroundColor(0xfffff45c);
        timeTextBackgroundLayout.setPadding(20, 6, 6, 0);

        addView(timeTextBackgroundLayout, timeTextViewParams);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Same formatting as updateDisplay: leading units that are zero are left out, and every
        // unit after the first nonzero one is shown.
        if (days != 0) {
            sb.append(String.format(Locale.CHINA, "%02d", days));
        }

        if (days != 0 || hours != 0) {
            if (days != 0) {
                sb.append("'");
                sb.setSpan(new SuperscriptSpan(), sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            sb.append(String.format(Locale.CHINA, "%02d", hours));
        }

        if (days != 0 || hours != 0 || minutes != 0) {
            if (days != 0 || hours != 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.CHINA, "%02d", minutes));
        }

        if (days != 0 || hours != 0 || minutes != 0 || seconds != 0) {
            if (days != 0 || hours != 0 || minutes != 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.CHINA, "%02d", seconds));
        }

        TextView timeTextView = new TextView(getContext());
        // The font is loaded from the assets folder each time the views are rebuilt.
        timeTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DISPLAY FREE TFB.ttf"));
        timeTextView.setTextSize(11);
        timeTextView.setTextColor(Color.parseColor(textColor));
        timeTextView.setText(sb);
        timeTextView.setIncludeFontPadding(false);
        timeTextBackgroundLayout.addView(timeTextView);

        // Recomputes the units from remainingMillis and overwrites the text set above, so the box
        // shows the current remaining time.
        updateDisplay();
        // Each call replaces the timer held in timer, and cancelTimer stops that one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTickTimer(this, remainingMillis, tickInterval).start();

        // The view is made visible only when there is text; updateDisplay hides it when the text
        // comes out empty.
        if (!TextUtils.isEmpty(sb.toString())) {
            CountDownView.this.setVisibility(View.VISIBLE);
        }
    }

    final void updateDisplay() {
        // Integer division on the remainder of each larger unit: 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second. The products stay within int range, since a day is
        // 86,400,000 ms.
        days = (int) (remainingMillis / (1000 * 60 * 60 * 24));
        hours = (int) ((remainingMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        minutes = (int) ((remainingMillis % (1000 * 60 * 60)) / (1000 * 60));
        seconds = (int) ((remainingMillis % (1000 * 60)) / (1000));

        // These constants only feed the log line below; the unit math above uses inline products.
        final long DAY = 1000 * 60 * 60 * 24;
        final long HOUR = 1000 * 60 * 60;
        final long MINS = 1000 * 60;
        final long SECOND = 1000;

        LogUtils.debug("dayUnit : " + DAY + "\thourUnit:" + HOUR + "\tminsUnit:" + MINS + "\t secondUnit:" + SECOND);

        LogUtils.debug("day:" + days + "\thour:" + hours + "\tmins:" + minutes + "\t second:" + seconds);
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Builds the text, for example 01'01:01:01 for 1 day 1 h 1 min 1 s, with the apostrophe as
        // a superscript, and 01:05 for 65,000 ms. Zero leading units are dropped, and a separator
        // appears only after a unit that is shown.
        if (days != 0) {
            sb.append(String.format(Locale.CHINA, "%02d", days));
        }

        if (days != 0 || hours != 0) {
            if (days != 0) {
                sb.append("'");
                sb.setSpan(new SuperscriptSpan(), sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            sb.append(String.format(Locale.CHINA, "%02d", hours));
        }

        if (days != 0 || hours != 0 || minutes != 0) {
            if (days != 0 || hours != 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.CHINA, "%02d", minutes));
        }

        if (days != 0 || hours != 0 || minutes != 0 || seconds != 0) {
            if (days != 0 || hours != 0 || minutes != 0) {
                sb.append(":");
            }
            sb.append(String.format(Locale.CHINA, "%02d", seconds));
        }

        // Relies on the child order from buildViews; before buildViews has run there is no child
        // 1, so the text is left alone.
        if (getChildCount() > 0 && getChildAt(1) instanceof LinearLayout) {
            LinearLayout timeTextBackgroundLayout = (LinearLayout) getChildAt(1);
            if (timeTextBackgroundLayout.getChildCount() > 0 && timeTextBackgroundLayout.getChildAt(0) instanceof TextView) {
                TextView timeTextView = (TextView) timeTextBackgroundLayout.getChildAt(0);
                timeTextView.setText(sb);
            }
        }

        // All units zero means time is up: the view is hidden and the listener, if set, receives
        // true. This happens on every call that finds all units zero.
        if (TextUtils.isEmpty(sb.toString())) {
            CountDownView.this.setVisibility(View.GONE);
            if (finishListener != null) {
                finishListener.onFinish(true);
            }
        }
    }

    public interface OnFinishListener {
        /**
         * updateDisplay always passes true.
         */
        void onFinish(boolean isHuodong);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops any held timer when the view is collected.
        cancelTimer();
        super.finalize();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void setCountDown(long endCountMills) {
        // The end time is absolute wall-clock milliseconds. An end time that is not after now is
        // logged and ignored, leaving the earlier state and any running timer as they were.
        if (endCountMills > System.currentTimeMillis()) {
            remainingMillis = endCountMills - System.currentTimeMillis();
        } else {
            LogUtils.debug("倒计时间不正确");
            return;
        }

        buildViews();
    }

    public void cancelTimer() {
        // Does nothing when no timer is held. Otherwise it cancels the timer, removes the icon and
        // time box, and clears the reference so a second call is a no-op.
        if (timer != null) {
            timer.cancel();
            removeAllViews();
            timer = null;
        }
    }
}
