/*
 * Glide listener for the star page's title avatar. On success or failure it makes
 * activity.titleIcon visible, and both methods return false so that Glide itself still puts the
 * image or its failure drawable on the target.
 */
package com.melsarel.calendar.details.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Shows the title's avatar once it has loaded (or its placeholder, when it fails). */
class StarAvatarListener implements RequestListener<Drawable> {
    private final StarsDetailsActivity activity;

    StarAvatarListener(StarsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.titleIcon.setVisibility(View.VISIBLE);
        // Returning false leaves the failure display to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.titleIcon.setVisibility(View.VISIBLE);
        return false;
    }
}
