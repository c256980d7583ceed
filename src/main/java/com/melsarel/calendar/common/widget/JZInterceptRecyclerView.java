/*
 * RecyclerView that can stop its parent from taking over touch gestures: before each touch event
 * is dispatched, it passes the flag set by setmIntercept to the parent's
 * requestDisallowInterceptTouchEvent.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class JZInterceptRecyclerView extends RecyclerView {

    /**
     * False by default, leaving the parent free to intercept.
     */
    private boolean intercepting;

    public JZInterceptRecyclerView(Context context) {
        super(context);
    }

    public JZInterceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZInterceptRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Runs on every event, not only ACTION_DOWN, so a flag change takes effect on the next
        // event; passing false also lifts an earlier disallow.
        getParent().requestDisallowInterceptTouchEvent(intercepting);

        return super.dispatchTouchEvent(e);
    }

    public void setmIntercept(boolean intercepting) {
        this.intercepting = intercepting;
    }
}
