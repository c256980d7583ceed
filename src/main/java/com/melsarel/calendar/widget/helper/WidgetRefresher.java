/*
 * Each public refresh starts an asynchronous model load. Its callback builds a brand-new
 * RemoteViews on a worker thread through ThreadUtils.execute and fills it with the private
 * helpers. It then hands the views to update, which switches to the main thread. The normal size
 * chains two loads, cards first and then the day model, and draws only after both have answered.
 * The helpers keep no state between calls, so every refresh rebuilds the whole layout.
 */
package com.melsarel.calendar.widget.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.melsarel.calendar.JZSplashActivity;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.widget.R;
import com.melsarel.calendar.widget.model.JZWidgetLargeModel;
import com.melsarel.calendar.widget.model.JZWidgetNormalModel;
import com.melsarel.calendar.widget.model.JZWidgetSmallModel;
import com.melsarel.calendar.widget.provider.JZWidgetLargeProvider;
import com.melsarel.calendar.widget.provider.JZWidgetNormalProvider;
import com.melsarel.calendar.widget.provider.JZWidgetSmallProvider;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Draws the home-screen widgets: loads one size's model from the server, fills that size's layout
 * with it and hands the views to every placed widget of that size, with the taps the configure
 * screens set (the whole widget and its empty state open the app; the small and normal sizes'
 * refresh button sends their provider's refresh broadcast). Images are fetched off the main
 * thread; the widgets are updated on it.
 */
public class WidgetRefresher {

    /**
     * FLAG_IMMUTABLE exists only from API 23. Older versions fall back to FLAG_UPDATE_CURRENT
     * instead.
     */
    private static final int FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

    /** The day's weather and the current two-hour slot's almanac. */
    public static void refreshSmall(Context context) {
        // A null model shows the empty-state layout and leaves the day views as the layout defines
        // them.
        new JZWidgetSmallModel().weather(model -> ThreadUtils.execute(() -> {
            RemoteViews views = views(context, R.layout.layout_widget_small, R.id.no_content_layout, JZWidgetSmallProvider.REFRESH_ACTION, JZWidgetSmallProvider.class);
            views.setViewVisibility(R.id.no_content_layout, model == null ? View.VISIBLE : View.GONE);
            if (model != null) {
                day(views, model, join(model.weekday, model.day_name));
            }
            update(context, JZWidgetSmallProvider.class, views);
        }));
    }

    /** The small size's day, and up to four cards: schedules, member trend, hot news, card list. */
    public static void refreshNormal(Context context) {
        // Drawing waits for both responses, so a slow day load also delays the cards. Each null
        // result is handled on its own.
        new JZWidgetNormalModel().schedule(context, cards -> new JZWidgetSmallModel().weather(model -> ThreadUtils.execute(() -> {
            RemoteViews views = views(context, R.layout.layout_widget_normal, R.id.no_content_view, JZWidgetNormalProvider.REFRESH_ACTION, JZWidgetNormalProvider.class);
            views.setViewVisibility(R.id.widget_day, model == null ? View.GONE : View.VISIBLE);
            if (model != null) {
                day(views, model, join(model.weekday, model.day_name));
            }
            List<JZWidgetNormalModel.JZWidgetNormalCardModel> list = cards == null ? Collections.emptyList() : cards.list;
            // Only the cards decide the empty state here, so a widget with a day but no cards
            // still shows the empty view.
            views.setViewVisibility(R.id.no_content_view, list.isEmpty() ? View.VISIBLE : View.GONE);
            cards(context, views, list);
            update(context, JZWidgetNormalProvider.class, views);
        })));
    }

    /** The day with its image and first card, and a row of the coming days. */
    public static void refreshLarge(Context context) {
        new JZWidgetLargeModel().data(context, model -> ThreadUtils.execute(() -> {
            // With a null action no refresh tap is set, so this size cannot trigger its own reload
            // from the widget.
            RemoteViews views = views(context, R.layout.layout_widget_large, R.id.no_content_layout, null, null);
            views.setViewVisibility(R.id.no_content_layout, model == null ? View.VISIBLE : View.GONE);
            if (model != null) {
                // day() takes a small-size model, so the large model's day fields are copied onto
                // a fresh one. Weekday is not copied, because the date line uses date_str instead.
                JZWidgetSmallModel day = new JZWidgetSmallModel();
                day.weather_icon_url = model.weather_icon_url;
                day.weather_temperature = model.weather_temperature;
                day.bazi_d = model.bazi_d;
                day.luck = model.luck;
                day.good = model.good;
                day.bad = model.bad;
                day.good_vip = model.good_vip;
                day.bad_vip = model.bad_vip;
                day.info = model.info;
                day(views, day, join(model.date_str, model.day_name));
                image(views, R.id.widget_day_img, model.day_img);
                // The single card is wrapped in a one-item list so cards() can be reused. A null
                // card gives an empty list, which just clears the container.
                cards(context, views, model.cardModel == null ? Collections.emptyList() : Collections.singletonList(model.cardModel));
                // Clearing first means the nav row holds only the items added below, whatever the
                // layout or an earlier apply left in it.
                views.removeAllViews(R.id.widget_nav);
                for (JZWidgetLargeModel.JZWidgetNavModel nav : model.navList == null ? Collections.<JZWidgetLargeModel.JZWidgetNavModel>emptyList() : model.navList) {
                    RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.layout_widget_nav);
                    item.setTextViewText(R.id.nav_weekday, nav.weekday);
                    item.setTextViewText(R.id.nav_day, nav.day);
                    item.setTextViewText(R.id.nav_lunar, nav.lunar);
                    item.setTextViewText(R.id.nav_bazi, nav.bazi);
                    // Only luck 1 takes the good colour. Every other value, including 0, takes the
                    // bad colour.
                    item.setTextColor(R.id.nav_bazi, nav.luck == 1 ? context.getResources().getColor(R.color.widget_good) : context.getResources().getColor(R.color.widget_bad));
                    // Each icon is downloaded in turn on this worker thread, so the update waits
                    // for every nav image.
                    image(item, R.id.nav_icon, nav.icon_url2);
                    views.addView(R.id.widget_nav, item);
                }
            }
            update(context, JZWidgetLargeProvider.class, views);
        }));
    }

    /** A size's layout with its taps; refreshAction null for a size without a refresh button. */
    private static RemoteViews views(Context context, int layout, int noContent, String refreshAction, Class<?> provider) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        // The component makes the intent explicit. Action and component are the same for every
        // size, so with request code 0 all widgets share one pending intent.
        Intent appIntent = new Intent("com.bratato.calednar.splash").setComponent(new ComponentName(context, JZSplashActivity.class));
        PendingIntent appPending = PendingIntent.getActivity(context, 0, appIntent, FLAGS);
        views.setOnClickPendingIntent(R.id.root_layout, appPending);
        views.setOnClickPendingIntent(noContent, appPending);
        if (refreshAction != null) {
            // The component limits the broadcast to this size's provider. The two sizes use
            // different actions, so their refresh intents stay distinct.
            Intent refreshIntent = new Intent(refreshAction).setComponent(new ComponentName(context, provider));
            views.setOnClickPendingIntent(R.id.icon_refresh, PendingIntent.getBroadcast(context, 0, refreshIntent, FLAGS));
        }
        return views;
    }

    /** The weather, the slot's branch and luck, its good and bad (and the member's), its advice. */
    private static void day(RemoteViews views, JZWidgetSmallModel model, String date) {
        image(views, R.id.widget_weather_icon, model.weather_icon_url);
        // "--" appears when the icon URL is null, not when the temperature is missing. Otherwise
        // the value is rounded, for example 23.6 gives "24°".
        views.setTextViewText(R.id.widget_temperature, model.weather_icon_url == null ? "--" : Math.round(model.weather_temperature) + "°");
        views.setTextViewText(R.id.widget_date, date);
        // Without a branch only the luck shows. With branch X and luck Y the text is "X时 Y", and
        // an empty luck leaves just "X时".
        views.setTextViewText(R.id.widget_luck, model.bazi_d == null ? model.luck : join(model.bazi_d + "时", model.luck));
        views.setTextViewText(R.id.widget_good, "宜 " + Math.round(model.good));
        views.setTextViewText(R.id.widget_bad, "忌 " + Math.round(model.bad));
        // The member line is visible only when either count is positive. Its text is set even
        // while it is hidden.
        boolean member = model.good_vip > 0 || model.bad_vip > 0;
        views.setViewVisibility(R.id.widget_vip, member ? View.VISIBLE : View.GONE);
        // For example, good_vip 3.4 and bad_vip 2 give "会员 宜 3  忌 2".
        views.setTextViewText(R.id.widget_vip, "会员 宜 " + Math.round(model.good_vip) + "  忌 " + Math.round(model.bad_vip));
        views.setTextViewText(R.id.widget_info, model.info);
    }

    private static void cards(Context context, RemoteViews views, List<JZWidgetNormalModel.JZWidgetNormalCardModel> cards) {
        // Clearing first keeps earlier cards from piling up next to this call's cards. An empty
        // list leaves the container empty.
        views.removeAllViews(R.id.widget_cards);
        for (JZWidgetNormalModel.JZWidgetNormalCardModel card : cards) {
            RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.layout_widget_card);
            item.setTextViewText(R.id.card_left, card.left_text);
            // Text colour defaults to black and the background to white when the server colour is
            // null or cannot be parsed.
            item.setTextColor(R.id.card_left, color(card.left_text_color, Color.BLACK));
            item.setTextViewText(R.id.card_right, card.right_text);
            item.setInt(R.id.card_layout, "setBackgroundColor", color(card.bg_color, Color.WHITE));
            views.addView(R.id.widget_cards, item);
        }
    }

    private static int color(String text, int fallback) {
        try {
            // A null colour skips parsing. Text that Color.parseColor rejects, for example
            // "blueish", throws IllegalArgumentException and also falls back.
            return text == null ? fallback : Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static void image(RemoteViews views, int id, String url) {
        // A null or empty URL leaves whatever image the view already has.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This download blocks the calling thread until it finishes, which is why every caller
        // runs inside ThreadUtils.execute.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and then the view keeps its
            // image without any log. Only thrown failures reach the log below.
            if (bitmap != null) {
                views.setImageViewBitmap(id, bitmap);
            }
        } catch (Exception e) {
            LogUtils.d("小部件： 图片加载失败 " + url);
        }
    }

    private static String join(String first, String second) {
        // For example, ("Mon", "Spring") gives "Mon Spring", ("Mon", "") gives "Mon", and (null,
        // "Spring") gives "Spring". When both are empty, first is returned as it is, possibly
        // null.
        return TextUtils.isEmpty(second) ? first : TextUtils.isEmpty(first) ? second : first + " " + second;
    }

    private static void update(Context context, Class<?> provider, RemoteViews views) {
        // Widget views are pushed from the main thread.
        ThreadUtils.runOnMainThread(() -> {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Every placed instance of the provider gets the same views, so all widgets of one
            // size show identical content. With no instances the id array is empty and nothing is
            // updated.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), views);
        });
    }
}
