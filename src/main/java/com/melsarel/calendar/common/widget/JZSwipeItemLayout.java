/*
 * Swipeable list row: the first child fills the row and the other children sit past its right edge
 * as a menu. Horizontal scrolling of this frame reveals the menu. SwipeTouchListener, added to the
 * RecyclerView, detects sideways drags and drives dragBy and settle. It also remembers the one row
 * left open and closes it when another touch starts elsewhere.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑露出菜单的列表项：第一个子 View 为内容，其余子 View 为内容右侧的菜单按钮。
 * 列表需添加 SwipeTouchListener 才能滑动。
 */
public class JZSwipeItemLayout extends FrameLayout {

    public JZSwipeItemLayout(Context context) {
        super(context);
    }

    public JZSwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children go left to right. For a 400-wide row with two 80-wide buttons, content spans
        // 0–400 and the buttons 400–480 and 480–560, hidden until scrolled.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = i == 0 ? right - left : child.getMeasuredWidth();
            child.layout(x, 0, x + width, bottom - top);
            x += width;
        }
    }

    /** Width of the menu buttons to the right of the content. */
    public int getMenuWidth() {
        int width = 0;
        // Starts at 1 to skip the content child.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any partial scroll counts as open.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    void dragBy(int dx) {
        // Clamped to 0..menu width; a positive dx (finger moving left) scrolls right and reveals
        // the menu.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    /** Opens the menu if it is more than half out, else closes it. */
    void settle() {
        // With a 160-wide menu, scrollX 90 opens (180 > 160) while 80 closes, since exactly half
        // is not more than half.
        if (getScrollX() * 2 > getMenuWidth()) {
            open();
        } else {
            close();
        }
    }

    /**
     * Lets the list's rows be swiped: a sideways drag on a row moves its menu in or out, and a
     * touch elsewhere closes an open menu.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * Row under the current gesture, null when that row is not swipeable.
         */
        private JZSwipeItemLayout target;
        /**
         * Row left open by an earlier gesture, closed when the next touch lands elsewhere.
         */
        private JZSwipeItemLayout opened;
        private float downX;
        private float downY;
        /**
         * Last x seen, so each move drags by its own delta.
         */
        private float lastX;
        private boolean dragging;

        public SwipeTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Any other row type gives a null target, and its gestures are never swiped.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    target = child instanceof JZSwipeItemLayout ? (JZSwipeItemLayout) child : null;
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    // Returning true sends the rest of this gesture to onTouchEvent instead of the
                    // row's children, so the closing tap does not also click them.
                    if (opened != null && opened != target) {
                        opened.close();
                        opened = null;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(e.getX() - downX);
                    // Dragging starts only past the touch slop and more sideways than vertical.
                    // With slop 16, dx 20 and dy 5 drags, while dx 20 and dy 30 leaves the list to
                    // scroll.
                    if (target != null && !dragging && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Keeps ancestors of the list from taking over the sideways gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            // Once true, the RecyclerView sends later events of this gesture to onTouchEvent.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (target == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Finger moving left 10 px gives dx +10, which opens the menu further.
                    target.dragBy((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    target.settle();
                    // Records the row left open so the next touch on another row closes it.
                    opened = target.isOpen() ? target : null;
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
