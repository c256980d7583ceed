package com.melsarel.calendar.home.widget;

import android.view.View;

/** A click on a title of the ticker's first copy: hands its position and news on. */
class MarqueeTitleClickListener implements View.OnClickListener {
    private final MarqueeView view;
    private final int position;

    MarqueeTitleClickListener(MarqueeView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (view.itemClickListener != null) {
            view.itemClickListener.onItemClick(position, view.newsList.get(position));
        }
    }
}
