/*
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no registry here serves: the
 * members the app calls. A share is handed to any app that takes shared text or images.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
