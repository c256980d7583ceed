/*
 * Holds the message box layout's face background, face, text and button row, each looked up once
 * by id in the given root. MsgBoxDialog fills these views and adds its buttons to the row.
 */
package com.bratato.sdk.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratato.sdk.common.R;

/** Binding of common_layout_msgbox_dialog. */
public class CommonLayoutMsgboxDialogBinding extends ViewDataBinding {

    public final ImageView msgboxFaceBg;
    public final ImageView msgboxFace;
    public final TextView msgboxText;
    public final LinearLayout msgboxButtons;

    /**
     * The component may be null, which is what MsgBoxDialog passes.
     */
    public CommonLayoutMsgboxDialogBinding(DataBindingComponent component, View root) {
        super(component, root);
        msgboxFaceBg = root.findViewById(R.id.msgbox_face_bg);
        msgboxFace = root.findViewById(R.id.msgbox_face);
        msgboxText = root.findViewById(R.id.msgbox_text);
        msgboxButtons = root.findViewById(R.id.msgbox_buttons);
    }
}
