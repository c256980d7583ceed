/*
 * An ad screen shown at start-up. initData goes straight to home if the date stored for the last
 * ad matches today. Otherwise it creates the countdown timer and posts the date, time, location
 * and timezone to the ad URL with OkHttp, passing the response to AdsCallback. showAd sizes the
 * image and the skip and logo views from the screen size, starts the timer, reveals the layout and
 * stores the show date. finish cancels the timer and both calls, and every error path goes to
 * "/home/main" and finishes.
 */
package com.melsarel.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melsarel.calendar.common.SignInterceptor;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class JZAdsActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ImageView contentView;
    private ImageView logoView;
    TextView jumpView;
    private CountDownTimer countdownTimer;
    private Call adCall;
    /**
     * Cancelled in finish together with adCall.
     */
    Call pendingCall;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ads;
    }

    @Override
    public void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        jumpView = findViewById(R.id.ads_jump_view);
        contentView = findViewById(R.id.ads_content_view);
        logoView = findViewById(R.id.ads_logo_view);
    }

    @Override
    public void handleEvent(int eventId, Object result, Object... parameters) {
    }

    @Override
    public void finish() {
        // finish can be reached from several paths (the skip click, the error handlers, the early
        // return in initData). Each field is nulled after it is cancelled, so a second call does
        // not repeat the work.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // Cancelling the in-flight request keeps it from running on after the screen closes.
        if (adCall != null) {
            adCall.cancel();
            adCall = null;
        }
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The skip view goes home at once; finish also cancels the countdown and any requests.
        if (v.getId() == R.id.ads_jump_view) {
            Router.navigate("/home/main");
            finish();
        }
    }

    @Override
    public void setListeners() {
        jumpView.setOnClickListener(this);
    }

    final void showAd(Bitmap bitmap, String showDateStr) {
        // The work is posted to the main thread because it changes views and layout params.
        ThreadUtils.runOnMainThread(() -> {
            try {
                int deviceWidth = DensityUtils.getScreenWidth(JZAdsActivity.this);
                int deviceHeight = DensityUtils.getScreenHeight(JZAdsActivity.this);

                RelativeLayout.LayoutParams contentParams = ((RelativeLayout.LayoutParams) contentView.getLayoutParams());
                // For example, on a 1080x2340 screen with a 600x900 bitmap, the image is 918 wide
                // and 918/600*900 = 1377 high, with a top margin of 468. The skip view gets a
                // right margin of (1080-918)/2 = 81, which lines it up with the image's right
                // edge, and a top margin of 152. The logo gets a top margin of 140.
                float contentWidth = deviceWidth * 0.85F;
                contentParams.width = (int) contentWidth;
                contentParams.height = (int) (contentWidth / bitmap.getWidth() * bitmap.getHeight());
                contentParams.topMargin = (int) (deviceHeight * 0.2);
                contentView.setLayoutParams(contentParams);

                RelativeLayout.LayoutParams jumpParams = ((RelativeLayout.LayoutParams) jumpView.getLayoutParams());
                jumpParams.topMargin = (int) (deviceHeight * 0.065);
                jumpParams.rightMargin = (int) ((deviceWidth - contentWidth) / 2F);
                jumpView.setLayoutParams(jumpParams);

                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) logoView.getLayoutParams());
                params.topMargin = (int) (deviceHeight * 0.06);
                logoView.setLayoutParams(params);

                contentView.setImageBitmap(bitmap);
                // countdownTimer is created in initData before the request, so it exists by the
                // time an ad is shown.
                countdownTimer.start();
                // Setting alpha to 1 makes the root fully opaque once everything is sized and
                // filled.
                rootLayout.setAlpha(1);
                // initData compares this value with today's string, so a later launch skips the ad
                // only if it matches that year-month-day form exactly.
                SpUtils.put(JZAdsActivity.this, "adsShowDate", showDateStr);
            } catch (Exception ex) {
                // Any failure while showing the ad falls back to home, so start-up never stops on
                // this screen.
                LogUtils.logError(ex.getMessage());
                Router.navigate("/home/main");
                finish();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, JZAdsActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // On Lollipop and later the top inset is set to 0 and the status bar made transparent,
            // so the content draws under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.setOnApplyWindowInsetsListener((view, initialPadding) -> {
                    // Default inset handling runs first; only the top inset is replaced, and left,
                    // right and bottom are kept.
                    WindowInsets defaultInsets = view.onApplyWindowInsets(initialPadding);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                });
                ViewCompat.requestApplyInsets(decorView);
                window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            }

            Calendar calendar = Calendar.getInstance();
            String showDateStr = SpUtils.get(this, "adsShowDate", "");
            // An empty value means no ad has been shown yet, so the date check is skipped.
            if (!TextUtils.isEmpty(showDateStr)) {
                // The format gives the year followed by a two-digit month and day, separated by
                // hyphens; 1 is added because Calendar.MONTH starts at 0.
                String currentDateStr = String.format(Locale.CHINA, "%d-%02d-%02d",
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                if (showDateStr.equals(currentDateStr)) {
                    Router.navigate("/home/main");
                    finish();
                    return;
                }
            }
            // A 4000 ms countdown with 1000 ms ticks. It is started only from showAd.
            countdownTimer = new AdsCountdownTimer(this, 4000, 1000);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new SignInterceptor());
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
            // Connect, write and read each time out after 3 seconds, so a slow ad server holds up
            // start-up only briefly.
            clientBuilder.connectTimeout(3L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(3L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(3L, TimeUnit.SECONDS);
            clientBuilder.retryOnConnectionFailure(true);
            clientBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            OkHttpClient client = clientBuilder.build();
            Map data = new HashMap();
            data.put("year", calendar.get(Calendar.YEAR));
            data.put("month", calendar.get(Calendar.MONTH) + 1);
            // Calendar.DATE is the same field as DAY_OF_MONTH, which the date check above uses.
            data.put("day", calendar.get(Calendar.DATE));
            data.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
            data.put("minute", calendar.get(Calendar.MINUTE));
            data.put("lat", AppConfig.getInstance().getLat());
            data.put("lng", AppConfig.getInstance().getLng());
            data.put("timezone", AppConfig.getInstance().getTimezone());
            // The map goes out as a JSON body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(data));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiUrls.AD_URL);
            requestBuilder.post(requestBody);
            // The call is kept in a field so that finish can cancel it.
            adCall = client.newCall(requestBuilder.build());
            // The callback gets this activity, the same Calendar used for the request fields, and
            // the client.
            adCall.enqueue(new AdsCallback(this, calendar, client));
        } catch (Exception ex) {
            // Any exception while setting up the request goes straight to home.
            LogUtils.logError(ex.getMessage());
            Router.navigate("/home/main");
            finish();
        }
    }
}
