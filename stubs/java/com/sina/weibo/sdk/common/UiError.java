/*
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no registry here serves: the
 * members the app calls. A share is handed to any app that takes shared text or images.
 */
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
