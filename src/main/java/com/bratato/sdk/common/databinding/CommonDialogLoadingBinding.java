/*
 * Binding of the loading dialog layout with no fields; it only passes the component and root to
 * ViewDataBinding.
 */
package com.bratato.sdk.common.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of common_dialog_loading. */
public class CommonDialogLoadingBinding extends ViewDataBinding {

    public CommonDialogLoadingBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
