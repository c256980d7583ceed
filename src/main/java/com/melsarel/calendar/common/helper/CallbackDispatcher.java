/*
 * Has two separate roles. Statically, it fetches the version and store-review data from
 * ApiUrls.VERSION_INFO and keeps it after the first success, so later loadConfig calls answer at
 * once, while a failure caches nothing and the next call asks again. As an instance, it downloads
 * the update APK named by the start-up config through the DownloadManager, listens for that
 * download's completion and opens the file in the installer. release() must be called when the
 * owning screen closes, or the receiver stays registered on the context.
 */
package com.melsarel.calendar.common.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZVersionDownloadEntity;

/**
 * The published versions and the store-review switches (JZVersionDownloadEntity from
 * ApiUrls.VERSION_INFO, fetched once and kept), and the app update: an instance downloads the
 * APK of the start-up config's appDownUrl through the DownloadManager, titled as given, and opens
 * it when done.
 */
public class CallbackDispatcher {

    /**
     * Shared by all callers; stays null until a request succeeds, so calls made before the first
     * reply each send their own request.
     */
    private static JZVersionDownloadEntity version;

    /** Hands on the versions, or null when they can't be fetched. */
    public static void loadConfig(final ResultCallback<JZVersionDownloadEntity> callback) {
        if (version != null) {
            callback.onResult(version);
            return;
        }
        HttpClient.request(ApiUrls.VERSION_INFO, new HttpCallback<JZVersionDownloadEntity>() {
            @Override
            protected void onSuccess(JZVersionDownloadEntity data, int code) {
                version = data;
                callback.onResult(data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                callback.onResult(null);
            }
        });
    }

    public static void loadConfig(Context context, ResultCallback<JZVersionDownloadEntity> callback) {
        loadConfig(callback);
    }

    /** Hands on the versions only when they were fetched. */
    public static void checkVersion(Context context, final ResultCallback<JZVersionDownloadEntity> callback) {
        // Filters out the failure case, so this callback is never called with null and is simply
        // not called when the request fails.
        loadConfig(entity -> {
            if (entity != null) {
                callback.onResult(entity);
            }
        });
    }

    public static void observe(Context context, ResultCallback<JZVersionDownloadEntity> callback) {
        checkVersion(context, callback);
    }

    private final Context context;
    private final String title;
    private final String description;
    /**
     * -1 means no download is running; it holds the DownloadManager id from enqueue until the
     * completion broadcast arrives.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public CallbackDispatcher(Context context, String title, String description) {
        this.context = context;
        this.title = title;
        this.description = description;
    }

    /** Downloads the app's latest APK; nothing when the config has no download URL. */
    public void download() {
        AppConfig.loadInitEntity(init -> {
            // The downloadId check stops a second tap from queueing another download while one is
            // running.
            if (init.app == null || TextUtils.isEmpty(init.app.appDownUrl) || downloadId != -1) {
                return;
            }
            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(init.app.appDownUrl))
                    .setTitle(title)
                    .setDescription(description)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadId = dm.enqueue(request);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Completion broadcasts for other downloads are ignored by comparing their id
                    // with the one this instance queued.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // The DownloadManager returns null here when the download did not succeed, and
                    // in that case no installer is opened.
                    Uri apk = dm.getUriForDownloadedFile(downloadId);
                    // Resetting the id lets download() start again after this one has finished or
                    // failed.
                    downloadId = -1;
                    if (apk != null) {
                        // NEW_TASK is needed because context may not be an Activity, and the read
                        // grant lets the installer open the content URI.
                        context.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(apk, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        });
    }

    /** Stops listening for the download (the screen is closing). */
    public void release() {
        if (receiver != null) {
            // Clearing the field makes a second release() do nothing, since unregistering a
            // receiver that is not registered throws IllegalArgumentException.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
