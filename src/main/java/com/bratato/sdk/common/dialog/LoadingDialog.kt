/*
 * A loading dialog built on the base dialog with its own theme and layout, which the user cannot
 * close with back or an outside touch.
 */
package com.bratato.sdk.common.dialog

import android.content.Context
import com.bratato.sdk.common.SdkLayout
import com.bratato.sdk.common.SdkStyle
import com.bratato.sdk.common.databinding.CommonDialogLoadingBinding
import com.bratato.sdk.common.base.BaseDialog

class LoadingDialog(mContext:Context) : BaseDialog<CommonDialogLoadingBinding>(mContext,SdkStyle.LoadingDialog ,
    SdkLayout.common_dialog_loading) {

    override fun onBind(binding: CommonDialogLoadingBinding) {
        // Runs from the base onCreate before the content is set, so both flags are in place the
        // first time the dialog shows.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
