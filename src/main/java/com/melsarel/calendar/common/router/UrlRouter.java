/*
 * Maps the "name" query value of a url to a Router path; UrlOpener reads it when "page" is absent.
 */
package com.melsarel.calendar.common.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature names used by pushes and cards, with the route each opens.
 */
public class UrlRouter {

    public static final Map<String, String> routes = new HashMap<>();

    static {
        // A name that is not listed, or a null name, looks up to null.
        routes.put("eyelids", "/home/eye");
        routes.put("divination", "/home/divinationMain");
        routes.put("chat", "/home/divinationMain");
        routes.put("chabazi", "/home/chabazi");
        routes.put("account", "/list/accountList");
        routes.put("match", "/home/chahepan");
        routes.put("trend", "/member/myMember");
        routes.put("wallpaper", "/list/wallpaperList");
    }
}
