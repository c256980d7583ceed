package com.melsarel.calendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.utils.JsonUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answer of the ad request of JZAdsActivity: {"image_url": ...}. The image is fetched with the
 * same client and shown with the day it is shown on; no ad, a failure or an unreadable image sends
 * the user on to the home screen, unless the activity has finished (its finish() cancels the calls).
 */
public class AdsCallback implements Callback {

    private final JZAdsActivity activity;
    private final Calendar calendar;
    private final OkHttpClient client;

    public AdsCallback(JZAdsActivity activity, Calendar calendar, OkHttpClient client) {
        this.activity = activity;
        this.calendar = calendar;
        this.client = client;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        goHome();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Map ad = JsonUtils.fromJson(response.body().string(), Map.class);
            Object imageUrl = ad == null ? null : ad.get("image_url");
            if (!response.isSuccessful() || imageUrl == null || TextUtils.isEmpty(imageUrl.toString())) {
                goHome();
                return;
            }
            Call imageCall = client.newCall(new Request.Builder().url(imageUrl.toString()).build());
            activity.pendingCall = imageCall;
            try (Response image = imageCall.execute()) {
                Bitmap bitmap = BitmapFactory.decodeStream(image.body().byteStream());
                if (!image.isSuccessful() || bitmap == null) {
                    goHome();
                    return;
                }
                activity.showAd(bitmap, String.format(Locale.CHINA, "%d-%02d-%02d",
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)));
            }
        } catch (Exception e) {
            goHome();
        } finally {
            response.close();
        }
    }

    private void goHome() {
        ThreadUtils.runOnMainThread(() -> {
            if (!activity.isFinishing()) {
                Router.navigate("/home/main");
                activity.finish();
            }
        });
    }
}
