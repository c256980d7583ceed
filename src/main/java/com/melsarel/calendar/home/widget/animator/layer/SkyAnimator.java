/*
 * Paints the backdrop layer: the sky gradient over the whole canvas, then each cloud's images
 * scrolling sideways with wrap-around, then the mountain images resting on the line three quarters
 * of the way down. init runs once on the draw thread; it downloads every cloud and mountain image
 * and sets each cloud's row and scale. draw only reads those lists and pairs them with sky.cloud
 * and mount by index. Images that fail to load stay as null slots, which keeps the indexes
 * aligned.
 */
package com.melsarel.calendar.home.widget.animator.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.melsarel.calendar.home.model.question.CloudEntity;
import com.melsarel.calendar.home.model.question.MountEntity;
import com.melsarel.calendar.home.model.question.SkyEntity;
import com.melsarel.calendar.home.widget.animator.anim.SurfaceAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The sky: its gradient, the clouds drifting at their velocity (px a second) with their opacity,
 * and the mountains in front, which move with the tilt by their displace.
 */
public class SkyAnimator extends SurfaceAnimator {
    private final SkyEntity sky;
    private final List<MountEntity> mount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds one array per cloud entry, in the same order as sky.cloud.
     */
    private final List<Bitmap[]> clouds = new ArrayList<>();
    /**
     * Runs parallel to mount, with null wherever loading failed.
     */
    private final List<Bitmap> mountains = new ArrayList<>();

    public SkyAnimator(Context context, SkyEntity sky, List<MountEntity> mount) {
        super(context);
        this.sky = sky;
        this.mount = mount;
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        if (sky != null && sky.cloud != null) {
            for (CloudEntity cloud : sky.cloud) {
                // A null attr list gives an empty array, so the cloud still takes its slot and its
                // row.
                Bitmap[] images = new Bitmap[cloud.attr == null ? 0 : cloud.attr.size()];
                for (int i = 0; i < images.length; i++) {
                    images[i] = load(cloud.attr.get(i).url);
                }
                clouds.add(images);
                // clouds.size() already counts this cloud, so the first cloud sits at 15% of the
                // height, the second at 25%, and so on.
                cloud.top = height * (0.05f + 0.1f * clouds.size());
                // The scale is relative to a 720 px width; for example, a 1080 px canvas gives
                // 1.5.
                cloud.scale = width / 720f;
            }
        }
        if (mount != null) {
            for (MountEntity entity : mount) {
                mountains.add(load(entity.url));
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float offsetZ) {
        // Reset here because the cloud loop of the previous frame left the paint at its last
        // cloud's opacity.
        paint.setAlpha(255);
        if (sky != null && sky.color != null) {
            paint.setShader(new LinearGradient(0, 0, 0, height, color(sky.color.start, 0xFF1B2340), color(sky.color.end, 0xFF3A4A7A), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
        }
        // Loops over the loaded list rather than sky.cloud, so no cloud is drawn before init has
        // filled it.
        for (int c = 0; c < clouds.size(); c++) {
            CloudEntity cloud = sky.cloud.get(c);
            if (!cloud.draw) {
                continue;
            }
            paint.setAlpha((int) (255 * cloud.opacity));
            float x = cloud.velocity * time() / 1000f + cloud.displace * offsetX;
            for (Bitmap image : clouds.get(c)) {
                if (image != null) {
                    float w = image.getWidth() * cloud.scale;
                    // The double modulo keeps left in [-w, width) for negative x too; with width
                    // 1000, w 200 and x 1300, the result is 1100 % 1200 = 1100, minus 200, giving
                    // 900.
                    float left = ((x + width) % (width + w) + width + w) % (width + w) - w;
                    canvas.drawBitmap(image, null, new RectF(left, cloud.top, left + w, cloud.top + image.getHeight() * cloud.scale), paint);
                    // Each further image of the same cloud is placed half a screen further on.
                    x += width / 2f;
                }
            }
        }
        paint.setAlpha(255);
        for (int m = 0; m < mountains.size(); m++) {
            Bitmap image = mountains.get(m);
            if (image != null) {
                // Keeps the aspect ratio once the image is stretched to the full width.
                float h = image.getHeight() * width / (float) image.getWidth();
                // The tilt slides the mountains sideways by their own displace, and they are not
                // wrapped.
                float left = mount.get(m).displace * offsetX;
                canvas.drawBitmap(image, null, new RectF(left, height * 0.75f - h, left + width, height * 0.75f), paint);
            }
        }
    }
}
