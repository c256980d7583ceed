/*
 * Opens the address manager's dialogs. The activity needs no request-code handling for the picker,
 * because a headless fragment added to it starts the picker and receives the result itself.
 */
package com.melsarel.calendar.profile.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.profile.activity.JZAddressMgrActivity;

/**
 * The address manager's dialogs: a message box with confirm and cancel, and the place picker
 * (RoutePaths.LOCATION_PICKER), whose picked place (its "address" result) goes to the callback.
 */
public class AddressMgrPresenter {

    private final JZAddressMgrActivity activity;

    public AddressMgrPresenter(JZAddressMgrActivity activity) {
        this.activity = activity;
    }

    public void showMsgBox(JZMsgBoxEntity entity, View.OnClickListener confirm, View.OnClickListener cancel) {
        DialogUtils.show(activity, entity, new DialogUtils.DialogButton("取消", cancel),
                new DialogUtils.DialogButton("确定", confirm));
    }

    public void showAddressPicker(ResultCallback<AddressEntity> callback) {
        PickerResult result = new PickerResult();
        result.callback = callback;
        // commitNow attaches the fragment at once; Fragment.startActivityForResult throws on an
        // unattached fragment, so a plain commit would be too late.
        activity.getSupportFragmentManager().beginTransaction().add(result, "address_picker").commitNow();
        result.startActivityForResult(new Intent(activity, Router.find(RoutePaths.LOCATION_PICKER)), 1);
    }

    /** Receives the picker's result for showAddressPicker, then leaves. */
    public static class PickerResult extends Fragment {
        /**
         * Not saved with the fragment, so a fragment the system re-creates has it null and drops
         * its result.
         */
        ResultCallback<AddressEntity> callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself on every result, picked or cancelled, so each picker run
            // leaves none behind.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode == Activity.RESULT_OK && data != null && callback != null) {
                // The "address" extra is JSON of an AddressEntity; a cancel or missing data skips
                // the callback.
                callback.onResult(JsonUtils.fromJson(data.getStringExtra("address"), AddressEntity.class));
            }
        }
    }
}
