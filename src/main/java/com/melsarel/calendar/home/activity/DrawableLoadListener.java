/*
 * Hides the loading state when the image request finishes either way. A failure also shows a
 * message box whose OK finishes the activity. Both methods return false, so Glide goes on with its
 * default handling of the target.
 */
package com.melsarel.calendar.home.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/** The image's load: the loading state ends; a failure says so, and its button closes the page. */
class DrawableLoadListener implements RequestListener<Drawable> {
    private final ImageActivity activity;

    DrawableLoadListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.hideLoading();
        DialogUtils.show(activity, new JZMsgBoxEntity("加载失败。", "face_0"),
                new DialogUtils.DialogButton("确定", new LoadFailDialogListener(activity)));
        // false lets Glide still pass the failure to the target, so any error drawable is shown.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.hideLoading();
        // false lets Glide set the drawable on the target as usual.
        return false;
    }
}
