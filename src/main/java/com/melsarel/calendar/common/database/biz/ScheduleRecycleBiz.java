/*
 * Moves schedules into the server-side recycle bin over HTTP, for one id or a batch, and on
 * success marks the same ids hidden in the local database through ScheduleBiz.updateHide on a
 * background task. Both overloads post to the same SCHEDULE_HIDE endpoint. The single-id overload
 * sends "cid" and the batch overload sends "cids". Each reports the outcome through an optional
 * SimpleCallback.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.bratato.sdk.common.thread.TaskExecutor;
import com.melsarel.calendar.common.callback.SimpleCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleRecycleBiz{

    /**
     * 删除云端的schedule（假删除，移到回收站）
     */
    public static void hide(String cid, final SimpleCallback callback){
        // An empty or null id returns at once without calling the callback, so a caller waiting on
        // it gets neither success nor failure.
        if(TextUtils.isEmpty(cid))return;
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        HttpClient.request(RequestBuilder.create(ApiUrls.SCHEDULE_HIDE, map), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String result, int responseCode) {
                // The local hide runs on TaskExecutor while the callback below fires straight
                // away, so onSuccess can arrive before the local row is flagged.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleBiz.updateHide(Collections.singletonList(cid),true);
                    }
                });
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int errorCode, Object result) {
                // On failure the local hidden flag is left untouched.
                if(callback != null){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 批量删除
     */
    public static void hide(final List<String> cids, final SimpleCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The list is sent as is in one request, and the same list object is later handed to
        // updateHide on another thread, so callers should not change it after this call.
        map.put("cids", cids);
        HttpClient.request(RequestBuilder.create(ApiUrls.SCHEDULE_HIDE, map), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String result, int responseCode) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleBiz.updateHide(cids,true);
                    }
                });
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int errorCode, Object result) {
                if(callback != null){
                    callback.onFailure();
                }
            }
        });
    }
}
