/*
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, which no registry here
 * serves): a message pushed to the app, handed to MessageReceiver.onMessage.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String content;

    public CPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
