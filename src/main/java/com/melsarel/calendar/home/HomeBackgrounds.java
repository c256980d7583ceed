package com.melsarel.calendar.home;

/** Backgrounds of the home screen's surprise bubbles. */
public final class HomeBackgrounds {
    public static final int up_1 = R.drawable.up_1;
    public static final int up_2 = R.drawable.up_2;
    public static final int up_3 = R.drawable.up_3;
}
