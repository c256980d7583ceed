/*
 * Layout ids of the common SDK's loading dialog and message box, taken from its R.
 */
package com.bratato.sdk.common;

public final class SdkLayout {
    public static final int common_dialog_loading = R.layout.common_dialog_loading;
    public static final int common_layout_msgbox_dialog = R.layout.common_layout_msgbox_dialog;
}
