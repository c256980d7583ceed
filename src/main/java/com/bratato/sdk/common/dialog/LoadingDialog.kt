package com.bratato.sdk.common.dialog

import android.content.Context
import com.bratato.sdk.common.SdkLayout
import com.bratato.sdk.common.SdkStyle
import com.bratato.sdk.common.databinding.LoadingDialogBinding
import com.bratato.sdk.common.base.BaseDialog

class LoadingDialog(mContext:Context) : BaseDialog<LoadingDialogBinding>(mContext,SdkStyle.LoadingDialog ,
    SdkLayout.common_dialog_loading) {

    /**
     * Neither back nor an outside touch closes it; the caller must dismiss it.
     */
    override fun onBind(binding: LoadingDialogBinding) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
