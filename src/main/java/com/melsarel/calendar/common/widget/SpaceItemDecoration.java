/*
 * Gives every item the same pixel offsets from a map keyed "left", "top", "right" and "bottom".
 */
package com.melsarel.calendar.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * 列表项间距，取 "top" "bottom" "left" "right" 四个值（像素），缺省为 0
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Map<String, Integer> spaces;

    public SpaceItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // First and last items get the same offsets too, so the gap between two items is bottom
        // plus top.
        outRect.set(space("left"), space("top"), space("right"), space("bottom"));
    }

    private int space(String side) {
        Integer value = spaces.get(side);
        // A missing key gives 0; the map itself must be non-null.
        return value == null ? 0 : value;
    }
}
