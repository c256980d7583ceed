/*
 * LinearLayoutManager that catches IndexOutOfBoundsException during a child layout pass and prints
 * its stack trace. The app keeps running, and that layout pass is simply abandoned.
 */
package com.melsarel.calendar.common.diff;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DiffLinearLayoutManager extends LinearLayoutManager {

    private final Context context;

    public DiffLinearLayoutManager(Context context) {
        super(context);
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

    /**
     * This is the attribute-based constructor form that RecyclerView can use when the layout
     * manager is named in XML, and it passes every argument through unchanged.
     */
    public DiffLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

}
