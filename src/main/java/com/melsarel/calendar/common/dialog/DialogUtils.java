package com.melsarel.calendar.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bratato.sdk.common.dialog.MsgBoxDialog;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/**
 * Shows the app's message boxes and its consent dialog.
 */
public class DialogUtils {

    /** A message box button: its text and what a click on it does after the box closes. */
    public static class DialogButton {
        final String text;
        final View.OnClickListener listener;

        public DialogButton(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /** Shows the box's face icon and text with these buttons, or an OK button when none is given. */
    public static void show(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        MsgBoxDialog.Builder builder = new MsgBoxDialog.Builder(entity);
        for (DialogButton button : buttons) {
            builder.addButton(button.text, button.listener);
        }
        builder.build().show(activity);
    }

    public static void showMsgBox(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        show(activity, entity, buttons);
    }

    public static void showMessage(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        show(activity, entity, buttons);
    }

    public static void showWithButton(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        show(activity, entity, buttons);
    }

    public static void showMsgBoxWithButton(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        show(activity, entity, buttons);
    }

    public static void showConfirmMsgBox(Activity activity, JZMsgBoxEntity entity, DialogButton... buttons) {
        show(activity, entity, buttons);
    }

    /** Shows a dialog unless its activity is closing. */
    public static void show(Activity activity, Dialog dialog) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity, Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks for consent to the user agreement and privacy policy: agreeing runs onAgree, declining
     * closes the activity.
     */
    public static void showProtocolDialog(Activity activity, View.OnClickListener onAgree) {
        new MsgBoxDialog.Builder(new JZMsgBoxEntity(activity.getString(com.melsarel.calendar.common.R.string.common_protocol_text), "face_0"))
                .setPositiveButton("同意", onAgree)
                .setNegativeButton("不同意", v -> activity.finish())
                .build().show(activity);
    }

    public static void show(Activity activity, View.OnClickListener onAgree) {
        showProtocolDialog(activity, onAgree);
    }
}
