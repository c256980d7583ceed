package com.melsarel.calendar.home.widget.animator.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

import com.melsarel.calendar.common.config.ApiUrls;

import java.io.InputStream;
import java.net.URL;

/**
 * One layer of AnimatorSurfaceView's scene. The draw thread calls init(width, height) once, while
 * needsInit is set, then prepareDraw and draw for every frame; time() is how long the layer has
 * run, without its pauses.
 */
public abstract class SurfaceAnimator {
    public boolean needsInit = true;
    protected final Context context;
    protected int width;
    protected int height;
    private long runTime;
    private long resumedAt = -1;

    protected SurfaceAnimator(Context context) {
        this.context = context;
    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start() {
        if (resumedAt < 0) {
            resumedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (resumedAt >= 0) {
            runTime += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }

    public void stop() {
        pause();
        runTime = 0;
    }

    public void prepareDraw() {
    }

    public abstract void draw(Canvas canvas, float offsetX, float offsetY, float offsetZ);

    /** Milliseconds the layer has been running. */
    protected long time() {
        return runTime + (resumedAt < 0 ? 0 : SystemClock.uptimeMillis() - resumedAt);
    }

    protected static int color(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The image at url (relative to the CDN's root), or null; called from init, on the draw thread. */
    protected static Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        try (InputStream in = new URL(new URL(ApiUrls.CDN_URL + "/"), url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
