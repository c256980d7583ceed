package com.melsarel.calendar.common.http;

import com.melsarel.calendar.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the requests that HttpClient sends: posts carry their parameters as a JSON body, gets as
 * the query string.
 */
public class RequestBuilder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** POST of params (none when null) as JSON. */
    public static Request post(String url, Map<String, Object> params) {
        String json = JsonUtils.toJson(params == null ? new HashMap<>() : params);
        return new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
    }

    public static Request build(String url, Map<String, Object> params) {
        return post(url, params);
    }

    public static Request create(String url, Map<String, Object> params) {
        return post(url, params);
    }

    /** GET of url with params in its query. */
    public static Request get(String url, Map<String, Object> params) {
        return new Request.Builder().url(buildUrl(url, params)).build();
    }

    public static Request buildRequest(String url, Map<String, Object> params) {
        return get(url, params);
    }

    public static Request buildWithParams(String url, Map<String, Object> params) {
        return get(url, params);
    }

    /** url with params appended to its query, e.g. (".../now", {day=3}) gives ".../now?day=3". */
    public static String buildUrl(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    public static String buildQueryUrl(String url, Map<String, Object> params) {
        return buildUrl(url, params);
    }
}
