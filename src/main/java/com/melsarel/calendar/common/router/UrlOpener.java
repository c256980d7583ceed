package com.melsarel.calendar.common.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melsarel.calendar.common.event.PushPageEvent;
import com.melsarel.calendar.common.utils.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens a pushed url through the home screen: an http(s) url becomes the web page, any other
 * url names its page by "page" (a route or "msgbox"), "name" (a UrlRouter feature) or its path
 * (a route), with "source" and its query as extras. The page is posted as a sticky PushPageEvent,
 * which the home screen routes; the home screen is started when it is not open.
 */
public class UrlOpener {

    private final Context context;

    public UrlOpener(Context context) {
        this.context = context;
    }

    public void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Bundle extras = new Bundle();
            String page;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                page = "/common/web";
                extras.putString("url", url);
            } else {
                for (String key : uri.getQueryParameterNames()) {
                    extras.putString(key, uri.getQueryParameter(key));
                }
                page = uri.getQueryParameter("page");
                if (page == null) {
                    page = UrlRouter.routes.get(uri.getQueryParameter("name"));
                }
                if (page == null && Router.find(uri.getPath()) != null) {
                    page = uri.getPath();
                }
            }
            if (page != null) {
                EventBus.getDefault().postSticky(new PushPageEvent(page, uri.getQueryParameter("source"), extras));
            }
        }
        Class<?> home = Router.find("/home/main");
        if (home == null || !ActivityStackManager.getInstance().contains(home)) {
            Router.navigate(context, "/home/main", null);
        }
    }
}
