/*
 * Parses the star JSON on a worker thread and then, on the main thread, either passes the model to
 * activity.showStars or shows the stars_info_failure box, whose 确定 button closes the page.
 */
package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.details.model.StarsModel;

/** Parses the star's JSON off the main thread, then shows the star, or the failure box. */
class StarsParseTask implements Runnable {
    private final StarsDetailsActivity activity;
    private final String json;

    StarsParseTask(StarsDetailsActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        StarsModel model;
        // A runtime exception while parsing is treated like a null result, so bad JSON and a JSON
        // null both end in the failure box.
        try {
            model = JsonUtils.fromJson(json, StarsModel.class);
        } catch (RuntimeException e) {
            model = null;
        }
        // Copied into an effectively final local so the lambda can capture it, because model is
        // assigned again in the catch.
        StarsModel parsed = model;
        ThreadUtils.runOnMainThread(() -> {
            if (parsed == null) {
                DialogUtils.show(activity, new JZMsgBoxEntity(activity.getString(R.string.stars_info_failure), "face_0"),
                        new DialogUtils.DialogButton("确定", v -> activity.finish()));
            } else {
                activity.showStars(parsed);
            }
        });
    }
}
