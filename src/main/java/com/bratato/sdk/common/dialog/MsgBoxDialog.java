/*
 * Shows a non-cancelable message dialog built from a JZMsgBoxEntity. The Builder collects labels
 * and listeners in two parallel lists, and build copies them into the dialog object. show inflates
 * the message box layout, fills face, background and text, and adds one equal-width TextView per
 * label. The index i ties each label to its listener, so both lists must stay the same length, and
 * every add keeps that.
 */
package com.bratato.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.sdk.common.R;
import com.bratato.sdk.common.SdkLayout;
import com.bratato.sdk.common.databinding.CommonLayoutMsgboxDialogBinding;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A message box: its face icon over the face background, its text and its buttons. Each button
 * closes the box, then runs its listener (if any); a box given no button gets an OK button.
 */
public class MsgBoxDialog {

    private final JZMsgBoxEntity box;
    private final List<String> labels;
    private final List<View.OnClickListener> listeners;

    /**
     * The lists are copied, so later Builder calls leave an already built box unchanged.
     */
    MsgBoxDialog(Builder builder) {
        box = builder.box;
        labels = new ArrayList<>(builder.labels);
        listeners = new ArrayList<>(builder.listeners);
        if (labels.isEmpty()) {
            labels.add("确定");
            listeners.add(null);
        }
    }

    /** Shows the box over the activity, unless it is closing; returns the dialog shown, or null. */
    public Dialog show(Activity activity) {
        // A missing, finishing or destroyed activity gets no dialog, so callers must accept a null
        // return.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonLayoutMsgboxDialogBinding binding = new CommonLayoutMsgboxDialogBinding(null,
                activity.getLayoutInflater().inflate(SdkLayout.common_layout_msgbox_dialog, new FrameLayout(activity), false));
        binding.msgboxFaceBg.setImageResource(box.getBg());
        binding.msgboxFace.setImageResource(box.getIcon());
        binding.msgboxText.setText(box.text);
        for (int i = 0; i < labels.size(); i++) {
            TextView button = new TextView(activity);
            button.setText(labels.get(i));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(activity.getResources().getColor(R.color.common_accent));
            // The 44dp minimum height is converted to pixels, so a density of 3.0 gives 132 px.
            button.setMinHeight((int) (44 * activity.getResources().getDisplayMetrics().density));
            // Reading the listener into a local lets each lambda keep its own button's listener.
            View.OnClickListener listener = listeners.get(i);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so two buttons each take half.
            binding.msgboxButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // the box keeps its layout's width
        dialog.setContentView(binding.getRoot(), binding.getRoot().getLayoutParams());
        // The back key and outside taps cannot close the box; only a button dismisses it.
        dialog.setCancelable(false);
        // The window's own background is cleared, so only the layout's drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    public static class Builder {

        private final JZMsgBoxEntity box;
        private final List<String> labels = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(JZMsgBoxEntity box) {
            // A null box is replaced by a new JZMsgBoxEntity, so show always has an entity to
            // read.
            this.box = box != null ? box : new JZMsgBoxEntity("");
        }

        /** Adds a button after those already added. */
        public Builder addButton(String text, View.OnClickListener listener) {
            labels.add(text);
            listeners.add(listener);
            return this;
        }

        /**
         * The label and listener are inserted at index 0 of both lists, so addButton("A") then
         * setPositiveButton("B") lists B before A. Of two positive calls, the later one comes
         * first.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            labels.add(0, text);
            listeners.add(0, listener);
            return this;
        }

        /**
         * A negative button is appended after the others, as addButton does.
         */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            return addButton(text, listener);
        }

        public MsgBoxDialog build() {
            return new MsgBoxDialog(this);
        }

        /**
         * Same as build.
         */
        public MsgBoxDialog create() {
            return build();
        }
    }
}
