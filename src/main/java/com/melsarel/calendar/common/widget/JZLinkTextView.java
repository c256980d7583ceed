/*
 * Text view drawn with underlined text.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下划线链接文字，点击打开对应页面
 */
public class JZLinkTextView extends AppCompatTextView {
    public JZLinkTextView(Context context) {
        this(context, null);
    }

    public JZLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ORing keeps the existing paint flags; the one-argument constructor routes here with null
        // attrs, so both paths underline.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
