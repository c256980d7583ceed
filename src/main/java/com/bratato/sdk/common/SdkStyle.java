/*
 * Holds the SDK's LoadingDialog style id from its R as a constant.
 */
package com.bratato.sdk.common;

public final class SdkStyle {
    public static final int LoadingDialog = R.style.LoadingDialog;
}
