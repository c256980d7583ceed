package com.bratato.sdk.common.model;

import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/**
 * The SDK's name for a message box's content: its text and face icon.
 */
public class MsgBox extends JZMsgBoxEntity {

    public MsgBox() {
    }

    public MsgBox(String text) {
        super(text);
    }

    public MsgBox(String text, String ico) {
        super(text, ico);
    }
}
