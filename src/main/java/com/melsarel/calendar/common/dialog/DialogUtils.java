/*
 * Static helpers for the app's dialogs. Most message box entry points end in show(Activity,
 * JZMsgBoxEntity, DialogButton...), which hands the entity and buttons to a MsgBoxDialog builder.
 * The consent dialog uses the same builder with fixed agree and decline buttons, and
 * showCardDialog builds a plain Dialog in code from a card's EDialog data. show(Activity, Dialog)
 * and showCardDialog both refuse to show over an activity that is finishing or destroyed.
 */
package com.melsarel.calendar.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratato.sdk.common.dialog.MsgBoxDialog;
import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.element.module.EButton;
import com.melsarel.calendar.common.element.module.EDialog;
import com.melsarel.calendar.common.element.widget.EButtonView;
import com.melsarel.calendar.common.element.widget.EImageView;
import com.melsarel.calendar.common.element.widget.ETextView;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.widget.ImageClockView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
        // Buttons are added in argument order, so the first one given comes first in the box.
        for (DialogButton button : buttons) {
            builder.addButton(button.text, button.listener);
        }
        builder.build().show(activity);
    }

    /**
     * showMsgBox, showMessage, showWithButton, showMsgBoxWithButton and showConfirmMsgBox all do
     * exactly what show does.
     */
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
        // A finishing or destroyed activity has no usable window to attach the dialog to, so the
        // call does nothing instead.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity, Dialog dialog) {
        // Checking isShowing first keeps the call harmless when the dialog was already closed or
        // never shown.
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

    /**
     * This overload takes only a listener and shows the consent dialog, not a message box;
     * overload resolution picks it from the second argument's type.
     */
    public static void show(Activity activity, View.OnClickListener onAgree) {
        showProtocolDialog(activity, onAgree);
    }

    /**
     * Shows a home card's dialog: its background and front images, its text, the clock at its
     * start time when showClock is set, and its buttons, each of which closes it.
     */
    public static void showCardDialog(HostActivity host, EDialog data, String cardId, boolean showClock) {
        Activity activity = host.getActivity();
        // A null card or a closing activity returns early, before any view is built.
        if (data == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The background image is added to the FrameLayout before the content column, so the text,
        // clock and buttons are drawn on top of it.
        FrameLayout root = new FrameLayout(activity);
        if (data.getBackground_image() != null) {
            root.addView(new EImageView(activity, data.getBackground_image()));
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // pad is 16 dp in pixels. With a density of 2.0 it is 32 px, so the clock is 128 px square
        // and each button has a 16 px top margin.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        if (data.getFront_image() != null) {
            content.addView(new EImageView(activity, data.getFront_image()));
        }
        if (showClock) {
            Calendar start = Calendar.getInstance();
            // The card's start time is in seconds and Calendar works in milliseconds; for example,
            // 3600 becomes 3,600,000.
            start.setTimeInMillis(data.getStart_timestamp() * 1000);
            ImageClockView clock = new ImageClockView(activity);
            // Hour and minute are read in the device's default time zone, so the clock shows local
            // time.
            clock.setTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
            content.addView(clock, new LinearLayout.LayoutParams(4 * pad, 4 * pad));
        }
        if (data.getText() != null) {
            content.addView(new ETextView(activity, data.getText()));
        }
        // Card buttons come first and the hide button, if any, last, so it sits at the bottom of
        // the column.
        List<EButton> buttons = new ArrayList<>();
        if (data.getButtons() != null) {
            buttons.addAll(data.getButtons());
        }
        if (data.getHide_button() != null) {
            buttons.add(data.getHide_button());
        }
        for (EButton button : buttons) {
            EButtonView view = new EButtonView(activity, button);
            // This replaces any click listener the button view set for itself, so every button
            // only closes the dialog.
            view.setOnClickListener(v -> dialog.dismiss());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = pad / 2;
            content.addView(view, params);
        }
        root.addView(content);
        dialog.setContentView(root);
        // A transparent window background stops the default dialog frame from showing around the
        // card's own background image.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void showDialog(HostActivity host, EDialog data, String cardId, boolean showClock) {
        showCardDialog(host, data, cardId, showClock);
    }
}
