/*
 * Shows a one-line text box filled with the current link and hands the trimmed text to the
 * callback on OK; cancelling calls nothing.
 */
package com.melsarel.calendar.home.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks for a schedule's link; OK hands on the trimmed text ("" clears the link).
 */
public class LinkEditDialog {

    public interface Callback {
        void onLink(String link);
    }

    public static void show(Activity activity, String link, Callback callback) {
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setHint("https://");
        input.setText(link);
        new AlertDialog.Builder(activity).setTitle("日程链接").setView(input)
                .setPositiveButton("确定", (dialog, which) -> callback.onLink(input.getText().toString().trim()))
                .setNegativeButton("取消", null)
                .show();
    }
}
