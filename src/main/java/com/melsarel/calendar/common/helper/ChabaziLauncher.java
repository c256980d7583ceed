package com.melsarel.calendar.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.UrlRouter;

/**
 * Opens 查八字: from any screen that asks for it, and from home, which asks at every start, only when
 * home was started to show it (its intent names it in the "name" extra, as pushes and cards name
 * pages: "chabazi", see UrlRouter). The page is left out while the loaded store-review switches
 * hide it.
 */
public class ChabaziLauncher {

    private static final String NAME = "chabazi";
    private static volatile boolean hidden;

    public static void launch(Activity activity) {
        Intent intent = activity.getIntent();
        boolean named = intent != null && NAME.equals(intent.getStringExtra("name"));
        if (!named && activity.getClass() == Router.find("/home/main")) {
            return;
        }
        CallbackDispatcher.loadConfig(activity, config -> {
            hidden = config != null && !config.showChabazi();
            if (isChabaziSupported() && !activity.isFinishing()) {
                Router.navigate(activity, UrlRouter.routes.get(NAME), named ? intent.getExtras() : null);
            }
        });
    }

    /** Whether 查八字 is open to the user: false only once the switches were seen to hide it. */
    public static boolean isChabaziSupported() {
        return !hidden;
    }
}
