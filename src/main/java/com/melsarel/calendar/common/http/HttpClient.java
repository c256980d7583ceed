/*
 * Sends every request through one shared OkHttpClient that adds SignInterceptor and uses 10-second
 * connect, read and write timeouts. All methods end in enqueue, which creates a Call, queues it
 * with the HttpCallback as OkHttp's callback and returns the Call so the caller can cancel it. The
 * static request(url, callback) is a GET, while the instance request(url, params, callback) is a
 * POST.
 */
package com.melsarel.calendar.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsarel.calendar.common.SignInterceptor;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP client: sends signed requests on OkHttp's threads; the callback answers on the
 * main thread. send, request, enqueue and execute all do the same.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * One client for the whole app, so all requests share its connection pool and thread pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new SignInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static Call enqueue(Request request, HttpCallback<?> callback) {
        Call call = CLIENT.newCall(request);
        // Asynchronous: the method returns at once and the outcome arrives only through the
        // callback.
        call.enqueue(callback);
        return call;
    }

    public static Call send(Request request, HttpCallback<?> callback) {
        return enqueue(request, callback);
    }

    public static Call request(Request request, HttpCallback<?> callback) {
        return enqueue(request, callback);
    }

    public static Call execute(Request request, HttpCallback<?> callback) {
        return enqueue(request, callback);
    }

    /** GET of url. */
    public static Call request(String url, HttpCallback<?> callback) {
        return enqueue(RequestBuilder.get(url, null), callback);
    }

    public Call post(String url, Map<String, Object> params, HttpCallback<?> callback) {
        return enqueue(RequestBuilder.post(url, params), callback);
    }

    /**
     * Despite its name, this sends a POST through post(), unlike the static one-argument request,
     * which sends a GET.
     */
    public Call request(String url, Map<String, Object> params, HttpCallback<?> callback) {
        return post(url, params, callback);
    }

    public Call get(String url, Map<String, Object> params, HttpCallback<?> callback) {
        return enqueue(RequestBuilder.get(url, params), callback);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network, and true only
        // when that network reports itself connected.
        return info != null && info.isConnected();
    }
}
