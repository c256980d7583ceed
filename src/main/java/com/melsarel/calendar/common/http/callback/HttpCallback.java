package com.melsarel.calendar.common.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Answer of an HttpClient request, delivered on the main thread. The body of a 2xx reply is the
 * data itself: T is String for the raw text, else it is parsed from JSON into T, the class's type
 * argument. Any other status, or a body that does not parse, goes to onFailure(status, model);
 * the model's errMsg is the text of the server's message box ({"ico","text"}) when the body
 * is one, else the body. A failed connection goes to onFailure(), then onFailure(-1, model).
 */
public abstract class HttpCallback<T> implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected void onSuccess(T data, int code) {
    }

    protected void onFailure(int code, Object error) {
    }

    /** The connection failed: no reply. */
    public void onFailure() {
        onFailure(-1, new JZHttpErrorModel(-1, "网络连接失败！"));
    }

    /** Any reply, with its status and body text. */
    public void onResponse(int code, String body) {
        if (code < 200 || code > 299) {
            onFailure(code, errorModel(code, body));
            return;
        }
        T data;
        try {
            data = parse(body);
        } catch (RuntimeException e) {
            onFailure(code, new JZHttpErrorModel(code, body));
            return;
        }
        onSuccess(data, code);
    }

    @SuppressWarnings("unchecked")
    protected T parse(String body) {
        Type type = dataType();
        return type == String.class ? (T) body : JsonUtils.<T>fromJson(body, type);
    }

    /** T as the subclass gives it; String when it gives none. */
    protected Type dataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
        }
        return String.class;
    }

    private static JZHttpErrorModel errorModel(int code, String body) {
        try {
            JsonObject box = JsonUtils.fromJson(body, JsonObject.class);
            if (box != null && box.has("text")) {
                return new JZHttpErrorModel(code, box.get("text").getAsString());
            }
        } catch (RuntimeException ignored) {
            // not a message box: the text itself is the message
        }
        return new JZHttpErrorModel(code, body);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (!call.isCanceled()) {
            MAIN.post(this::onFailure);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        String body;
        try (ResponseBody responseBody = response.body()) {
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        MAIN.post(() -> onResponse(code, body));
    }
}
