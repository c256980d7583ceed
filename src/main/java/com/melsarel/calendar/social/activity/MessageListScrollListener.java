package com.melsarel.calendar.social.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Fades the title in as the list scrolls the header away (fully shown after 120 dp). */
class MessageListScrollListener extends RecyclerView.OnScrollListener {

    private final MessageListActivity activity;

    MessageListScrollListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        activity.counter = Math.max(0, activity.counter + dy);
        activity.setHeaderAlpha(activity.counter / (120 * activity.getResources().getDisplayMetrics().density));
    }
}
