package com.melsarel.calendar.home.widget;

/** A click on a title of the ticker's second copy, which stands for the same news. */
class MarqueeRepeatClickListener extends MarqueeTitleClickListener {
    MarqueeRepeatClickListener(MarqueeView view, int position) {
        super(view, position);
    }
}
