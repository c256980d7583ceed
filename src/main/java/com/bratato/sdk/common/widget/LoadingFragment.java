/*
 * Holds at most one LoadingDialog. It is created lazily on the first show call and reused
 * afterwards. dismiss does nothing before the first show. The dialog stays bound to the activity
 * given on that first call, even if later calls pass a different one.
 */
package com.bratato.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.bratato.sdk.common.dialog.LoadingDialog;

@Deprecated
public class LoadingFragment {

    private LoadingDialog loadingDialog;

    @Deprecated
    public static LoadingFragment create() {
        return new LoadingFragment();
    }

    @Deprecated
    public void dismiss() {
        // The local is typed as Dialog, so dismiss here is Dialog's method.
        Dialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Deprecated
    public void show(Fragment fragmentActivity) {
        if (loadingDialog == null) {
            // getActivity() is read only when the dialog is first created.
            loadingDialog = new LoadingDialog(fragmentActivity.getActivity());
        }
        loadingDialog.show();
    }

    @Deprecated
    public void show(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }
}
