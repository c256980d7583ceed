/*
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no registry here serves: the
 * members the app calls. A share is handed to any app that takes shared text or images.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
