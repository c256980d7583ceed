/*
 * Re-exports the attribute arrays and attribute indexes of three custom views: the app action bar,
 * the circle-bordered text view and the horizontal progress bar. Code in this package can then
 * read them from one class. Each array is passed whole when a view reads its attributes. Each int
 * is a position within its array, used to look up one value in the returned TypedArray.
 */
package com.melsarel.calendar.common;

public final class CommonStyleable {
    /**
     * The arrays hold the attribute ids. The ints from here down are indexes into these arrays,
     * not resource ids.
     */
    public static final int[] AppActionBar = R.styleable.AppActionBar;
    public static final int[] CircleBorderTextView = R.styleable.CircleBorderTextView;
    public static final int[] JZHorizontalProgressBar = R.styleable.JZHorizontalProgressBar;
    /**
     * Indexes into AppActionBar: the left icon, its tint and whether it is hidden; then the title
     * text and whether it is hidden; then the same three for the right icon.
     */
    public static final int AppActionBar_leftSrc = R.styleable.AppActionBar_leftSrc;
    public static final int AppActionBar_leftTint = R.styleable.AppActionBar_leftTint;
    public static final int AppActionBar_leftGone = R.styleable.AppActionBar_leftGone;
    public static final int AppActionBar_titleText = R.styleable.AppActionBar_titleText;
    public static final int AppActionBar_titleGone = R.styleable.AppActionBar_titleGone;
    public static final int AppActionBar_rightSrc = R.styleable.AppActionBar_rightSrc;
    public static final int AppActionBar_rightTint = R.styleable.AppActionBar_rightTint;
    public static final int AppActionBar_rightGone = R.styleable.AppActionBar_rightGone;
    public static final int CircleBorderTextView_strokeColor = R.styleable.CircleBorderTextView_strokeColor;
    /**
     * Indexes into JZHorizontalProgressBar: the range and two progress values, then a colour and a
     * corner radius each for the background, the progress and the secondary progress.
     */
    public static final int JZHorizontalProgressBar_max = R.styleable.JZHorizontalProgressBar_max;
    public static final int JZHorizontalProgressBar_progress = R.styleable.JZHorizontalProgressBar_progress;
    public static final int JZHorizontalProgressBar_secondaryProgress = R.styleable.JZHorizontalProgressBar_secondaryProgress;
    public static final int JZHorizontalProgressBar_backgroundColor = R.styleable.JZHorizontalProgressBar_backgroundColor;
    public static final int JZHorizontalProgressBar_progressColor = R.styleable.JZHorizontalProgressBar_progressColor;
    public static final int JZHorizontalProgressBar_secondaryProgressColor = R.styleable.JZHorizontalProgressBar_secondaryProgressColor;
    public static final int JZHorizontalProgressBar_backgroundRadius = R.styleable.JZHorizontalProgressBar_backgroundRadius;
    public static final int JZHorizontalProgressBar_progressRadius = R.styleable.JZHorizontalProgressBar_progressRadius;
    public static final int JZHorizontalProgressBar_secondaryProgressRadius = R.styleable.JZHorizontalProgressBar_secondaryProgressRadius;
}
