package com.melsarel.calendar.home.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Shows the bazi screen's go-top button once its list is scrolled away from the top. */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final ChaBaZiActivity activity;

    RecyclerScrollListener(ChaBaZiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.goTopView.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
    }
}
