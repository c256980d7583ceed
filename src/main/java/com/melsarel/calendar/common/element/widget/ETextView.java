/*
 * Shows an EText in an AppCompat text view, built from the data directly or refreshed later
 * through update; both paths go through setData, which sets the text, parses the color string with
 * a black fallback when parsing throws, and hides the view for null data.
 */
package com.melsarel.calendar.common.element.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsarel.calendar.common.element.module.EText;

public class ETextView extends AppCompatTextView {

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ETextView(Context context, EText data) {
        super(context);
        setData(data);
    }

    private void setData(EText data) {
        // Nothing here sets VISIBLE again, so once null data has hidden the view, a later update
        // with real data leaves it hidden.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setText(data.getValue());
        try {
            setTextColor(Color.parseColor(data.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
            setTextColor(Color.BLACK);
        }
    }

    public void update(EText data) {
        setData(data);
        requestLayout();
    }
}
