/*
 * OkHttp interceptor that adds headers to each request before passing it down the chain. The body
 * is copied into a buffer and prefixed with the current time in whole seconds, and the result is
 * hashed. The token comes from the stored login, and only when the SDK has a context.
 */
package com.melsarel.calendar.common;

import android.content.Context;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.util.UserUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each request: header "timestamp" (seconds) and header "sign", the SHA-256 hex of the
 * timestamp followed by the request body; a logged-in user's requests carry header "token".
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Whole seconds, truncated: e.g. 12345678 ms gives "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // When the request has no body, the buffer stays empty and only the timestamp is signed.
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        Request.Builder signed = request.newBuilder()
                .header("timestamp", timestamp)
                .header("sign", sign(timestamp + body.readUtf8()));
        Context context = SdkHelper.instance.getContext();
        // With no context, or no stored token, the token header is left off rather than sent
        // empty.
        String token = context == null ? "" : UserUtils.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            signed.header("token", token);
        }
        return chain.proceed(signed.build());
    }

    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            // Zero-padding to 64 hex digits keeps the leading zeros that BigInteger drops. Signum
            // 1 makes the digest read as a non-negative number.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
