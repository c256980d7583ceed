package com.melsarel.calendar.list.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The lists' 全选 button: a check box whose tap toggles it before the click listener runs.
 */
public class CenterCheckButton extends AppCompatCheckBox {

    public CenterCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
