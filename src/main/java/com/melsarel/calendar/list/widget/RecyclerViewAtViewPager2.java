/*
 * Keeps a nested list scrollable inside a horizontally paging parent. On touch down it stops the
 * parent from intercepting. On each move it lets the parent take over only when the list cannot
 * scroll further in the main direction of travel. On up or cancel it releases the parent again.
 */
package com.melsarel.calendar.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决ViewPager和RecyclerView事件冲突
 */
public class RecyclerViewAtViewPager2 extends RecyclerView {

    /**
     * Touch-down point, kept across events so each move is measured from where the gesture began.
     */
    private int startX;
    private int startY;

    public RecyclerViewAtViewPager2(@NonNull  Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                // Claim the gesture at once so the parent cannot start paging before the direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                // Example: down at (100,50), move to (40,60) gives horizontal travel 60 against
                // vertical 10, so canScrollHorizontally(60) decides; ties go to the vertical
                // check.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)){
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
                }else{
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
