/*
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, which no registry here
 * serves): the screen a phone maker's push channel opens when its notice is tapped. It reads the
 * notice from its intent (extras "title", "summary", "extraMap" as a JSON object) and hands it to
 * onSysNoticeOpened; a notice without extras gives a null map.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                MessageReceiver.toMap(intent.getStringExtra("extraMap")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
