/*
 * A LinearLayoutManager whose layout pass catches and prints any IndexOutOfBoundsException thrown
 * by the standard layout, instead of letting it propagate to the RecyclerView.
 */
package com.bratato.sdk.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {
    private final Context context;

    /**
     * Only the four-argument constructor, the form used when the layout manager is named in XML,
     * is provided.
     */
    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
