package com.melsarel.calendar.home.widget.animator.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.melsarel.calendar.home.model.question.CatEntity;
import com.melsarel.calendar.home.widget.animator.anim.SurfaceAnimator;

import java.util.List;

/**
 * The cat, drawn as text: each entry of data is one frame, a list of rows; the frames follow one
 * another every half second, centred above the land. The scene's tilt does not move it.
 */
public class CatAnimator extends SurfaceAnimator {
    private final CatEntity cat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CatAnimator(Context context, CatEntity cat) {
        super(context);
        this.cat = cat;
        paint.setColor(0xFFF5E6C8);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float offsetZ) {
        if (cat == null || cat.data == null || cat.data.isEmpty()) {
            return;
        }
        List<String> rows = cat.data.get((int) (time() / 500 % cat.data.size()));
        paint.setTextSize(width / 24f);
        float lineHeight = paint.getTextSize() * 1.1f;
        float y = height * 0.75f - lineHeight * rows.size();
        for (String row : rows) {
            canvas.drawText(row, width / 2f, y += lineHeight, paint);
        }
    }
}
