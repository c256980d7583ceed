/*
 * Paints the ground layer over the bottom quarter of the canvas. The strip from three quarters of
 * the height down is split into equal bands, one per gradient in the grass colours, and the marks
 * string is repeated along its top edge. The horizontal tilt shifts the marks by displace, and
 * time() drives their sway only while mode is 1.
 */
package com.melsarel.calendar.home.widget.animator.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.melsarel.calendar.home.model.question.GradientEntity;
import com.melsarel.calendar.home.model.question.GrassEntity;
import com.melsarel.calendar.home.widget.animator.anim.SurfaceAnimator;

/**
 * The land: the lowest quarter of the scene in bands of the grass gradients, with the grass
 * marks written along its top edge. In mode 1 the marks sway at the grass velocity; mode 0 keeps
 * them still.
 */
public class LandAnimator extends SurfaceAnimator {
    private final GrassEntity grass;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;

    public LandAnimator(Context context, GrassEntity grass) {
        super(context);
        this.grass = grass;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float offsetZ) {
        if (grass == null || grass.color == null || grass.color.isEmpty()) {
            return;
        }
        float top = height * 0.75f;
        // For example, a 1000 px high scene with four gradients starts at 750 and gives bands of
        // 62.5 px.
        float band = (height - top) / grass.color.size();
        for (int i = 0; i < grass.color.size(); i++) {
            GradientEntity color = grass.color.get(i);
            float y = top + band * i;
            paint.setShader(new LinearGradient(0, y, 0, y + band, color(color.start, 0xFF2E5E3A), color(color.end, 0xFF1E3E26), Shader.TileMode.CLAMP));
            // The extra pixel overlaps the next band so no gap shows between gradients.
            canvas.drawRect(0, y, width, y + band + 1, paint);
        }
        paint.setShader(null);
        if (grass.marks != null && !grass.marks.isEmpty()) {
            // The marks take the first gradient's start colour, which paints them because the
            // shader was cleared above.
            paint.setColor(color(grass.color.get(0).start, 0xFF2E5E3A));
            paint.setTextSize(height / 40f);
            // The sway swings between plus and minus a quarter of the text size, and velocity acts
            // as radians per second of run time.
            float sway = mode == 1 ? (float) Math.sin(time() * grass.velocity / 1000.0) * paint.getTextSize() / 4 : 0;
            float step = paint.measureText(grass.marks) * 2;
            // Marks repeat every twice their width, and starting one step left of the wrapped
            // offset keeps the left edge covered even when the offset is negative.
            for (float x = grass.displace * offsetX % step - step; x < width; x += step) {
                canvas.drawText(grass.marks, x + sway, top, paint);
            }
        }
    }
}
