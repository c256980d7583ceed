/*
 * Collects three edits to a report through platform dialogs and returns each result through a
 * callback, so the caller acts only once the user confirms. The name is trimmed and refused when
 * empty. The time is picked first and daylight saving is asked in a second dialog. The place comes
 * from the saved list or, through its last entry, from the place picker opened for a result on the
 * activity.
 */
package com.melsarel.calendar.home.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.home.presenter.BaZiPresenter;
import com.melsarel.calendar.home.model.bazi.BaZiModel;

import java.util.List;

/** The report edit's dialogs: the name, the birth time (with daylight saving) and the birth place. */
public class EditReportDialogs {
    /**
     * Every dialog is built on this activity, and the place picker's result returns to it.
     */
    private final Activity activity;

    public EditReportDialogs(Activity activity) {
        this.activity = activity;
    }

    /** An empty name is refused with the name message. */
    public void showNameDialog(String name, ResultCallback<String> callback) {
        EditText edit = new EditText(activity);
        // The box starts with the current name, so the user edits it instead of typing it again.
        edit.setText(name);
        new AlertDialog.Builder(activity).setTitle("修改姓名").setView(edit)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The text is trimmed before the check, so a name of only spaces counts as
                    // empty and the callback is not called.
                    String value = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        DialogUtils.show(activity, new JZMsgBoxEntity(activity.getString(R.string.bazi_name_empty), "face_0"));
                    } else {
                        callback.onResult(value);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** The hour and minute (unknown ones start at noon), then whether daylight saving applied. */
    public void showTimeDialog(int hour, int minute, boolean daylight, ResultCallback<BaZiModel> callback) {
        // Picking a time opens the daylight dialog, and the callback fires only after that
        // dialog's OK, so cancelling either step gives no result. A negative hour or minute starts
        // the picker at 12 or at minute 0, in 24-hour mode.
        new TimePickerDialog(activity, (picker, h, m) -> {
            CheckBox box = new CheckBox(activity);
            box.setText("出生时正在实行夏令时");
            // The box starts at the current flag, so confirming without a change keeps it.
            box.setChecked(daylight);
            LinearLayout layout = new LinearLayout(activity);
            int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad / 2, pad, 0);
            layout.addView(box);
            new AlertDialog.Builder(activity).setTitle("夏令时").setView(layout)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Only hour, minute and the daylight flag are set on a fresh model, and
                        // its other fields keep their defaults, so the caller takes just these
                        // three.
                        BaZiModel model = new BaZiModel();
                        model.hour = h;
                        model.minute = m;
                        model.daylight_time = box.isChecked();
                        callback.onResult(model);
                    }).show();
        }, hour < 0 ? 12 : hour, minute < 0 ? 0 : minute, true).show();
    }

    /** The places saved on this device, or another one from the place picker (request 123). */
    public void showAddressDialog(ResultCallback<AddressEntity> callback) {
        // The names below are built from this same list, so the tapped index picks the matching
        // place.
        List<AddressEntity> places = AddressBiz.getListBySelectedDesc();
        // One extra slot holds the picker entry at the end; with no saved places, the dialog shows
        // only that entry.
        String[] names = new String[places.size() + 1];
        for (int i = 0; i < places.size(); i++) {
            AddressEntity place = places.get(i);
            names[i] = BaZiPresenter.placeName(place.getState(), place.getCity(), place.getOther());
        }
        names[places.size()] = "选择其它地点…";
        new AlertDialog.Builder(activity).setTitle("出生地点").setItems(names, (dialog, which) -> {
            // Indexes below the place count are saved places; the last index, equal to the count,
            // opens the picker instead.
            if (which < places.size()) {
                callback.onResult(places.get(which));
            } else {
                // On this path the callback is not called; the picker's result goes back to the
                // activity under request 123.
                Router.navigateForResult(activity, RoutePaths.LOCATION_PICKER, null, 123);
            }
        }).show();
    }
}
