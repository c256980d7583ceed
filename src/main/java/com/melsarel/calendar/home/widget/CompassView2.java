/*
 * Draws a compass dial whose center sits on the view's right edge, so only its left half shows: a
 * small ticked inner dial and eight concentric rotating rings labelled alternately with the
 * BRANCHES and STEMS glyphs. onMeasure doubles the width, measures the glyphs once to size the
 * ring bands and rebuilds the shaders. onDraw then grows the shared `bounds` rectangle outward
 * ring by ring and resets it at the end. The ring angles live in `rotations`, with
 * `pointerRotation` for the inner dial; spin() and the touch handler change them and onDraw reads
 * them. A label is highlighted when its ring's angle brings it to the left edge, where the center
 * triangle points.
 */
package com.melsarel.calendar.home.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melsarel.calendar.common.utils.DensityUtils;

import java.util.Random;

public class CompassView2 extends View {

    /**
     * Each row pairs a color string with a glyph. The row index j sets the label's angle on a stem
     * ring (j * 36 degrees, ten rows over 360), and spin() matches characters against these
     * glyphs.
     */
    private static final String[][] STEMS = {
            {"#4CAF50", "甲"},
            {"#009588", "乙"},
            {"#F44336", "丙"},
            {"#E92763", "丁"},
            {"#ffde00", "戊"},
            {"#E4D100", "己"},
            {"#ffa61f", "庚"},
            {"#ffc782", "辛"},
            {"#2296F3", "壬"},
            {"#673AB7", "癸"}
    };

    /**
     * Same layout as STEMS for the twelve glyphs of the even-numbered rings, spaced j * 30 degrees
     * apart.
     */
    private static final String[][] BRANCHES = {
            {"#673AB7", "子"},
            {"#E4D100", "丑"},
            {"#4CAF50", "寅"},
            {"#009588", "卯"},
            {"#ffde00", "辰"},
            {"#F44336", "巳"},
            {"#E92736", "午"},
            {"#E4D100", "未"},
            {"#ffa61f", "申"},
            {"#ffc782", "酉"},
            {"#ffde00", "戌"},
            {"#2296F3", "亥"}
    };

    /**
     * Every constructor calls initPaints(), so all Paint fields exist before onMeasure reaches
     * measureText() and setupGradients(), which read their stroke widths and set their shaders.
     */
    public CompassView2(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Holds twice the measured width (see onMeasure), so width / 2 equals the full view width and
     * serves as both centerX and centerY.
     */
    private int width;
    private int height;
    private Paint outerPaint;
    private Paint innerShadowPaint;
    private Paint thinRingPaint;
    private Paint branchRingPaint;

    private Paint gradientRingPaint;
    /**
     * One sweep per ring, indexed like rotations. They are rebuilt on every measure pass because
     * they are centered on the current centerX and centerY.
     */
    private SweepGradient[] gradients;

    private float centerX, centerY;
    /**
     * Shared and mutated during drawing: it starts as a 30dp-radius square around the center, and
     * onDraw pushes it outward with expandBounds as each layer is drawn, so its size is the radius
     * currently being drawn. updateBounds() must restore it at the end of each frame.
     */
    private RectF bounds = new RectF();

    private Paint stemTextPaint;
    private Paint branchTextPaint;
    private Paint circlePaint;
    private Paint circleStrokePaint;
    private Paint stemTickPaint;
    private Paint branchTickPaint;

    /**
     * Sizes in sp, converted to pixels in initPaints.
     */
    private int stemTextSize = 12;
    private int branchTextSize = 15;

    /**
     * Band widths of the stem and branch rings, set once by measureText.
     */
    private int stemRingWidth;
    private int branchRingWidth;

    private int stemTextWidth;
    private int stemTextHeight;

    private int branchTextWidth;
    private int branchTextHeight;

    /**
     * Raw pixels, not converted. It pads the label circles and also enters the band widths.
     */
    private int textPadding = 5;

    /**
     * Degrees per ring, index 0 innermost; even indices are branch rings and odd ones are stem
     * rings. Label j is drawn at rotations[i] - j * step, so a value of j * step brings label j to
     * the left edge.
     */
    int[] rotations = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

    private AnimatorSet spinAnimator;

    private Paint markerPaint;

    /**
     * Resets bounds to the same 30dp-radius start square that setupGradients uses. onDraw calls
     * this last, so the next frame's expansions begin again from the inner disc.
     */
    private void updateBounds() {
        centerX = width / 2;
        centerY = width / 2;
        int r = DensityUtils.dp2px(getContext(), 30.0F);
        bounds.left = (int) (centerX - r);
        bounds.top = (int) (centerY - r);
        bounds.right = (int) (centerX + r);
        bounds.bottom = (int) (centerY + r);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only half of this doubled width is reported (w / 2 in setMeasuredDimension), so the
        // center lands on the right edge. Example: a 300px wide, 400px high spec gives width 600
        // and a center at (300, 300) before onDraw's vertical shift.
        int w = measureSize(widthMeasureSpec);
        w = w * 2;
        int h = measureSize(heightMeasureSpec);
        this.width = w;
        this.height = h;
        // Must come after width is stored, because setupGradients derives the center and the
        // shader geometry from it.
        setupGradients();
        setMeasuredDimension(w / 2, h);
    }

    /**
     * Set in onDraw to the radius out to the rim's centerline, or to the left padding when the rim
     * reaches past it. It stays 0 until the first draw.
     */
    private int actualWidth;

    public int getActualWidth() {
        return actualWidth;
    }

    private Random random = new Random();

    /**
     * Rotation of the inner tick dial in degrees. The release handler folds idle offset index 8
     * into it.
     */
    int pointerRotation = 0;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts the canvas by height / 2 - width / 2 so the center, computed at (width / 2, width
        // / 2), sits at mid-height. With width 600 and height 400 the shift is -100, and the
        // center lands at y 200.
        canvas.translate(0, (-width / 2 + height / 2));

        // leftEdge holds the rim's left coordinate from the previous frame, so the first frame is
        // drawn unscaled. Once that edge has crossed the left padding, the dial shrinks about its
        // center: with leftEdge -60, no padding and centerX 300, the factor is 1 - 60/360 ≈ 0.833,
        // which brings the 360px radius back to 300px.
        if (leftEdge - getPaddingLeft() < 0) {
            float size = 1 - (Math.abs(leftEdge) + getPaddingLeft()) / (Math.abs(leftEdge) + getPaddingLeft() + centerX);
            canvas.scale(size, size, centerX, centerY);
        }
        // Inner disc: a white fill at the start square, then a red triangle from a vertical chord
        // at ±radius/7 to a tip radius/2 left of center. It is drawn before the rotate, so it does
        // not turn with pointerRotation.
        canvas.save();
        markerPaint.setColor(Color.WHITE);
        canvas.drawArc(bounds, 0, 360, true, markerPaint);
        markerPaint.setColor(Color.rgb(244, 67, 54));
        // The integer radius makes the divisions below integer too; for example, radius 90 gives
        // 12 for radius/7 and 45 for radius/2.
        int radius = (int) ((bounds.right - bounds.left) / 2f);
        Path path = new Path();
        path.moveTo(centerX, centerY - radius / 7);
        path.lineTo(centerX, centerY + radius / 7);
        path.lineTo(centerX - radius / 2 , centerY);
        path.close();
        canvas.drawPath(path, markerPaint);
        markerPaint.setColor(Color.rgb(54, 30, 0));
        canvas.rotate(pointerRotation, centerX, centerY);
        markerPaint.setStrokeWidth(1);
        // Thirty-six ticks 10 degrees apart run inward from the rim. Every third one (12 in all)
        // is radius/4 long and the rest are radius/7; the following restore drops these rotations.
        for (int i = 0; i < 36; i++){
            // drawLine(float startX, float startY, float stopX, float stopY, Paint paint)
            if (i % 3 == 0) {
                canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + radius / 4, markerPaint);
            } else {
                canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + radius / 7, markerPaint);
            }
            canvas.rotate(10, centerX, centerY);
        }
        canvas.restore();

        canvas.save();
        for (int i = 0; i < 8; i++) {
            canvas.save();
            // 旋转变换 （角度，旋转点x, 旋转点y）
            canvas.rotate(rotations[i], centerX, centerY);
            // True for odd i, meaning a stem ring. It selects the stroke widths, paints and label
            // set for this pass.
            boolean since0 = (i % 2) != 0;
            if (since0) {
                thinRingPaint.setStrokeWidth(1);
            } else {
                thinRingPaint.setStrokeWidth(2);
            }
            float halfStroke = thinRingPaint.getStrokeWidth() / 2f;
            thinRingPaint.setShader(new LinearGradient(
                    bounds.left, bounds.top,
                    bounds.right, bounds.bottom,
                    new int[]{ parseColor("#110900"), parseColor("#ecb700"), parseColor("#1a0d00"),
                            parseColor("#ffad10"), parseColor("#1a0d00")}, null, Shader.TileMode.MIRROR
            ));
            // Separators for every ring after the first: a thin gradient line, then a band
            // (innerShadowPaint, 4px, before stem rings; branchRingPaint, 8px, before branch
            // rings). Each is drawn after expanding by half its stroke and is then expanded by the
            // other half, so bounds ends on its outer edge and the next layer starts there.
            if (i != 0) {
                expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
                canvas.drawArc(bounds, 0, 360, false, thinRingPaint);
                expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
                float shadowStroke = (since0 ? innerShadowPaint.getStrokeWidth() : branchRingPaint.getStrokeWidth());
                // Halving through int: 8 gives 4 and 4 gives 2.
                shadowStroke = (int) (shadowStroke / 2);
                // outerPaint is not drawn inside this loop; the shader set on the last pass is the
                // one in effect when the rim is drawn after the loop.
                outerPaint.setShader(new LinearGradient(
                        bounds.left, bounds.top,
                        bounds.right, bounds.bottom,
                        new int[]{ parseColor("#000000"), parseColor("#ffcc9a"), parseColor("#000000")}, null, Shader.TileMode.CLAMP
                ));
                expandBounds(shadowStroke, shadowStroke, shadowStroke, shadowStroke);
                canvas.drawArc(bounds, 0, 360, false, (since0 ? innerShadowPaint : branchRingPaint));
                expandBounds(shadowStroke, shadowStroke, shadowStroke, shadowStroke);
            } else {
                float shadowStroke = branchRingPaint.getStrokeWidth();
                shadowStroke = (int) (shadowStroke / 2);
                outerPaint.setShader(new LinearGradient(
                        bounds.left, bounds.top,
                        bounds.right, bounds.bottom,
                        new int[]{ parseColor("#000000"), parseColor("#ffcc9a"), parseColor("#000000")}, null, Shader.TileMode.CLAMP
                ));
                expandBounds(shadowStroke, shadowStroke, shadowStroke, shadowStroke);
                canvas.drawArc(bounds, 0, 360, false, branchRingPaint);
                expandBounds(shadowStroke, shadowStroke, shadowStroke, shadowStroke);
                expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
                canvas.drawArc(bounds, 0, 360, false, thinRingPaint);
                expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
            }
            // The ring's own band: bounds expands by half its width, rounded up, to reach the
            // centerline, and the band is drawn there. Bounds is left on the centerline so labels
            // can be placed on it; the other half is added after the labels.
            gradientRingPaint.setShader(gradients[i]);
            gradientRingPaint.setStrokeWidth(since0 ? stemRingWidth : branchRingWidth);
            halfStroke = (int) Math.ceil(gradientRingPaint.getStrokeWidth() / 2);
            expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
            canvas.drawArc(bounds, 0, 360, false, gradientRingPaint);
            // Drops this ring's rotation; the labels apply it again inside their own save block.
            canvas.restore();
            // Box around the label at the left end of the centerline, used only as the span of the
            // label circle's outline gradient.
            float l = bounds.left - (since0 ? stemTextWidth : branchTextWidth) / 2;
            float t = centerY - (since0 ? stemTextHeight : branchTextHeight) / 2;
            float r = l + textPadding + (since0 ? stemTextWidth : branchTextWidth);
            float b = t + textPadding + (since0 ? stemTextHeight : branchTextHeight);
            circleStrokePaint.setShader(new LinearGradient(
                    l, t, r, b,
                    new int[]{ parseColor("#ba711a"), parseColor("#ffc600"), parseColor("#d87e1d"), parseColor("#ffff00")}, null, Shader.TileMode.CLAMP
            ));
            // Rings 3 and 7, both stem rings, get a gradient running across the band for their
            // separator ticks. Other stem rings fall back to the paint's plain color, and branch
            // rings draw with branchTickPaint.
            if (i == 3 || i == 7) {
                LinearGradient linearGradient = new LinearGradient(
                        bounds.left - halfStroke, centerY, bounds.left + halfStroke, centerY,
                        new int[]{ parseColor("#361E00"), parseColor("#FFE400"), parseColor("#361E00")}, new float[]{0f, .4f, .6f}, Shader.TileMode.CLAMP
                );
                stemTickPaint.setShader(linearGradient);
            } else {
                stemTickPaint.setShader(null);
            }
            canvas.save();
            canvas.rotate(rotations[i], centerX, centerY);
            if (since0) {
                // Per label: a white circle of radius width/2 + textPadding with a gradient
                // outline and the glyph centered on it. The canvas then turns half a step (-180/10
                // = -18 degrees), a tick is drawn across the band, and it turns another half step,
                // so ticks fall midway between labels.
                for (int j = 0; j < STEMS.length; j++) {
                    String text = STEMS[j][1];
                    canvas.drawCircle(bounds.left, centerY, stemTextWidth / 2 + textPadding, circlePaint);
                    canvas.drawCircle(bounds.left, centerY, stemTextWidth / 2 + textPadding, circleStrokePaint);
                    Paint.FontMetrics fontMetrics = stemTextPaint.getFontMetrics();
                    // (bottom - top) / 2 - bottom centers the font's full box on centerY; for
                    // example, top -14 and bottom 4 put the baseline at centerY + 5.
                    float baseline = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                    // The label whose offset cancels the ring's rotation (|rotations[i]| == 36j,
                    // e.g. 72 for j = 2) sits at the left edge and gets its own color and the
                    // heavy face. The rest use brown and the regular face at the size plus 2,
                    // which is undone right after so the paint's size does not drift.
                    if (Math.abs(rotations[i]) == j * 36) {
                        stemTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSerifCN-Heavy.ttf"));
                        stemTextPaint.setColor(parseColor(STEMS[j][0]));
                        canvas.drawText(text, bounds.left, baseline, stemTextPaint);
                    } else {
                        stemTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
                        stemTextPaint.setColor(parseColor("#442600"));
                        stemTextPaint.setTextSize(stemTextPaint.getTextSize() + 2);
                        canvas.drawText(text, bounds.left, baseline, stemTextPaint);
                        stemTextPaint.setTextSize(stemTextPaint.getTextSize() - 2);
                    }
                    canvas.rotate(-180 / STEMS.length, centerX, centerY);
                    canvas.drawLine(bounds.left - halfStroke, centerY,
                            bounds.left + halfStroke, centerY,
                            stemTickPaint
                    );
                    canvas.rotate(-180 / STEMS.length, centerX, centerY);
                }
            } else {
                // Branch rings follow the same steps with a 30-degree step, made of two turns of
                // -180/12 = -15.
                for (int j = 0; j < BRANCHES.length; j++) {
                    String text = BRANCHES[j][1];
                    canvas.drawCircle(bounds.left, centerY, branchTextWidth / 2 + textPadding, circlePaint);
                    canvas.drawCircle(bounds.left, centerY, branchTextWidth / 2 + textPadding, circleStrokePaint);
                    Paint.FontMetrics fontMetrics = branchTextPaint.getFontMetrics();
                    float baseline = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                    if (Math.abs(rotations[i]) == j * 30) {
                        branchTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSerifCN-Heavy.ttf"));
                        branchTextPaint.setColor(parseColor(BRANCHES[j][0]));
                        canvas.drawText(text, bounds.left, baseline, branchTextPaint);
                    } else {
                        branchTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
                        branchTextPaint.setColor(parseColor("#442600"));
                        branchTextPaint.setTextSize(branchTextPaint.getTextSize() + 2);
                        canvas.drawText(text, bounds.left, baseline, branchTextPaint);
                        branchTextPaint.setTextSize(branchTextPaint.getTextSize() - 2);
                    }
                    canvas.rotate(-180 / BRANCHES.length, centerX, centerY);
                    canvas.drawLine(bounds.left - halfStroke, centerY,
                            bounds.left + halfStroke, centerY,
                            branchTickPaint
                    );
                    canvas.rotate(-180 / BRANCHES.length, centerX, centerY);
                }
            }
            // Adds the band's remaining half, so the next ring starts at this band's outer edge.
            expandBounds(halfStroke, halfStroke, halfStroke, halfStroke);
            canvas.restore();
        }
        canvas.restore();
        // Closing rim: a 2px thin line, then the 10px outerPaint ring. outerStroke adds the line's
        // other half plus half the rim, which lands bounds on the rim's centerline.
        thinRingPaint.setStrokeWidth(2);
        float halfThinStroke = thinRingPaint.getStrokeWidth() / 2;
        expandBounds(halfThinStroke, halfThinStroke, halfThinStroke, halfThinStroke);
        canvas.drawArc(bounds, 0, 360, false, thinRingPaint);
        float outerStroke = halfThinStroke + outerPaint.getStrokeWidth() / 2f;
        expandBounds(outerStroke, outerStroke, outerStroke, outerStroke);
        canvas.drawArc(bounds, 0, 360, false, outerPaint);
        // Both values are in unscaled coordinates; the next frame reads leftEdge to decide its
        // scale.
        this.actualWidth = (int) Math.ceil((bounds.left - getPaddingLeft() > 0) ? centerX - bounds.left : centerX - getPaddingLeft());
        this.leftEdge = bounds.left;
        // While pressed, bounds expands to the rim's outer edge and the whole dial is filled with
        // translucent black.
        if (pressed) {
            float shadowStroke = (int) (outerPaint.getStrokeWidth() / 2);
            expandBounds(shadowStroke, shadowStroke, shadowStroke, shadowStroke);
            canvas.drawArc(bounds, 0, 360, true, shadowPaint);
        }
        updateBounds();
    }

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; onDraw reads it.
     */
    private boolean pressed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so the view keeps receiving the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                if (pressListener != null) {
                    pressListener.onPress();
                }
                // Unless spinning, builds nine endless, restarting animators: indices 0-7 for the
                // rings and index 8 for the inner dial. Each runs from 0 to a random angle in
                // 0..359, and its listeners receive the view and the index.
                if (!spinning) {
                    for (int i = 0; i < idleAnimators.length; i++) {
                        ValueAnimator spinAnimator = ValueAnimator.ofInt(0, random.nextInt(360));
                        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
                        spinAnimator.addUpdateListener(new IdleUpdateListener(this, i));
                        spinAnimator.addListener(new IdleRepeatListener(this, i));
                        idleAnimators[i] = spinAnimator;
                    }
                    // A new set each press: playTogether adds to a set, it does not replace.
                    idleAnimator = new AnimatorSet();
                    idleAnimator.addListener(new IdleStartListener(this));
                    idleAnimator.playTogether(idleAnimators);
                    idleAnimator.start();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                pressed = false;
                if (pressListener != null) {
                    pressListener.onRelease();
                }
                // Cancels the idle set, then folds each index's start minus end into the stored
                // angle: start 40 and end 10 add 30, start 10 and end 40 subtract 30, and equal
                // values change nothing. Both arrays are then zeroed for the next press.
                idleAnimator.cancel();
                for (int i = 0; i < idleAnimators.length; i++) {
                    int offset = Math.abs(startOffsets[i] - endOffsets[i]);
                    if (startOffsets[i] > endOffsets[i]) {
                        // Indices below 8 are rings and index 8 is the inner dial, matching the
                        // press handler's layout.
                        if (i < 8) {
                            rotations[i] += offset;
                        } else {
                            pointerRotation += offset;
                        }
                    } else if (startOffsets[i] < endOffsets[i]) {
                        if (i < 8) {
                            rotations[i] -= offset;
                        } else {
                            pointerRotation -= offset;
                        }
                    }
                    startOffsets[i] = 0;
                    endOffsets[i] = 0;
                }
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Starts as an empty set, which release cancels if no press has replaced it.
     */
    private AnimatorSet idleAnimator = new AnimatorSet();
    private ValueAnimator[] idleAnimators = new ValueAnimator[9];
    /**
     * Per-index angles compared on release; package-private, and zeroed after each release.
     */
    int[] startOffsets = new int[9];
    int[] endOffsets = new int[9];

    /**
     * May be set to null; both touch branches check for null before calling.
     */
    public void setOnPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    private PressListener pressListener;

    /**
     * spin() calls this before reading rotations as each animator's base, so every base is 0.
     */
    private void resetOffsets() {
        rotations = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Works only once: a non-zero branchTextWidth marks it done, so later measure passes keep the
     * first sizes. It takes the widest and tallest glyph of each set. The band is the label circle
     * (width + 2 * textPadding) plus the 1px outline; the separator and tick widths are added and
     * then subtracted, so a 30px stem glyph gives 30 + 10 + 1 + 4 + 2 = 47, minus 6, a 41px band.
     */
    private void measureText() {
        if (branchTextWidth != 0) {
            return;
        }
        Rect bounds = new Rect();
        for (String[] stem : STEMS) {
            String text = stem[1];
            stemTextPaint.getTextBounds(text, 0, text.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();
            if (w > stemTextWidth) {
                stemTextWidth = w;
            }
            if (h > stemTextHeight) {
                stemTextHeight = h;
            }
        }
        for (String[] branch : BRANCHES) {
            String text = branch[1];
            branchTextPaint.getTextBounds(text, 0, text.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();
            if (w > branchTextWidth) {
                branchTextWidth = w;
            }
            if (h > branchTextHeight) {
                branchTextHeight = h;
            }
        }
        int caclStemRingWidth = (int) Math.ceil(stemTextWidth + textPadding * 2 + circleStrokePaint.getStrokeWidth()
                + innerShadowPaint.getStrokeWidth() + stemTickPaint.getStrokeWidth());
        int caclBranchRingWidth = (int) Math.ceil(branchTextWidth + textPadding * 2 + circleStrokePaint.getStrokeWidth()
                + branchRingPaint.getStrokeWidth() + branchTickPaint.getStrokeWidth());
        stemRingWidth = (int) Math.ceil(caclStemRingWidth - (innerShadowPaint.getStrokeWidth() + stemTickPaint.getStrokeWidth()));
        branchRingWidth = (int) Math.ceil(caclBranchRingWidth - (branchRingPaint.getStrokeWidth() + branchTickPaint.getStrokeWidth()));

    }

    /**
     * Called from every onMeasure: measures the text, places bounds at the start square and
     * rebuilds the eight ring sweeps plus the separator shaders for the current center.
     */
    private void setupGradients() {
        measureText();
        centerX = width / 2;
        centerY = width / 2;
        int r = DensityUtils.dp2px(getContext(), 30.0F);
        bounds.left = (int) (centerX - r);
        bounds.top = (int) (centerY - r);
        bounds.right = (int) (centerX + r);
        bounds.bottom = (int) (centerY + r);
        this.gradients = new SweepGradient[]{
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffc86a"), parseColor("#f6d78f"), parseColor("#fdcb71"), parseColor("#f6d78f"), parseColor("#fdcb73")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffd895"), parseColor("#f6e5b5"), parseColor("#ffd793"), parseColor("#f6e4b3"), parseColor("#fdd999")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffd182"), parseColor("#f5e1a9"), parseColor("#fdd389"), parseColor("#f5e1a9"), parseColor("#ffd182")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffca70"), parseColor("#f5da98"), parseColor("#fdcd77"), parseColor("#f6da96"), parseColor("#ffca70")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffcb6b"), parseColor("#f5db92"), parseColor("#fdce72"), parseColor("#f6da8f"), parseColor("#fccf77")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffd793"), parseColor("#f6e5b5"), parseColor("#ffd793"), parseColor("#f7e4b3"), parseColor("#fed896")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffcc76"), parseColor("#f4dda0"), parseColor("#ffcc76"), parseColor("#f4dea1"), parseColor("#fece7a")
                }, null),
                new SweepGradient(centerX, centerY, new int[]{
                        parseColor("#ffca66"), parseColor("#f6d989"), parseColor("#fdcd6c"), parseColor("#f6d988"), parseColor("#fdce6d")
                }, null),
        };
        // Diagonal gradient over the whole doubled width-by-width square, so its look depends on
        // position in the dial rather than on the ring.
        innerShadowPaint.setShader(new LinearGradient(0, 0, this.width, this.width,
                new int[]{parseColor("#d29b64"), parseColor("#eed297"), parseColor("#d29b64")}, null, Shader.TileMode.CLAMP
        ));
        branchRingPaint.setShader(new SweepGradient(centerX, centerY, new int[]{
                parseColor("#cf955e"), parseColor("#cf955e"), parseColor("#b76b15"), parseColor("#cf955e"), parseColor("#cca361"), parseColor("#f8e6a9"), parseColor("#cf955e")
        }, null));
    }

    /**
     * When true, a press skips the idle animation and spin() returns at once.
     */
    boolean spinning = false;

    /**
     * Returns without effect while spinning, while an earlier spin set is still running, or unless
     * txt has exactly eight chars. Otherwise it zeroes rotations, reverses the characters so the
     * last one drives ring 0, maps each character to its angle and runs one animator per ring from
     * 0 to that angle, all together over duration.
     */
    public void spin(String txt, int duration) {
        if (spinning) {
            return;
        }
        char[] chars = txt.toCharArray();
        if (chars.length != 8) {
            return;
        }
        if (spinAnimator != null && spinAnimator.isRunning()) {
            return;
        }
        resetOffsets();
        // For eight chars this swaps (0,7), (1,6), (2,5) and (3,4), then stops at ix 4 because 3 >
        // 4 fails.
        for (int ix = 0; ix < chars.length - 1; ix++) {
            if (chars.length - 1 - ix > ix) {
                char temp = chars[ix];
                chars[ix] = chars[chars.length - 1 - ix];
                chars[chars.length - 1 - ix] = temp;
            } else {
                break;
            }
        }
        // After reversal, even indices are matched against BRANCHES and odd ones against STEMS, so
        // the text must alternate stem then branch, starting with a stem. Example: 甲子乙丑丙寅丁卯
        // reverses to 卯丁寅丙丑乙子甲, giving ring 0 3 * 30 = 90 and ring 1 3 * 36 = 108. A character
        // found in neither table leaves 0.
        int[] offsets = new int[chars.length];
        for (int ix = 0; ix < chars.length; ix++) {
            if (ix % 2 == 0) {
                for (int jx = 0; jx < BRANCHES.length; jx++) {
                    if (BRANCHES[jx][1].equals(String.valueOf(chars[ix]))) {
                        offsets[ix] = jx * 30;
                        break;
                    }
                }
            } else {
                for (int jx = 0; jx < STEMS.length; jx++) {
                    if (STEMS[jx][1].equals(String.valueOf(chars[ix]))) {
                        offsets[ix] = jx * 36;
                        break;
                    }
                }
            }
        }
        spinAnimator = new AnimatorSet();
        ValueAnimator[] valueAnimators = new ValueAnimator[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Always 0 here, since resetOffsets ran just before.
            final int original = rotations[i];
            final int extra = offsets[i];
            ValueAnimator animator = ValueAnimator.ofInt(0, extra);
            animator.addUpdateListener(new SpinUpdateListener(this, i, original));
            valueAnimators[i] = animator;
        }
        spinAnimator.addListener(new SpinEndListener(this));
        spinAnimator.playTogether(valueAnimators);
        // The set's duration is applied to every child animator.
        spinAnimator.setDuration(duration);
        spinAnimator.start();
    }

    /**
     * The rim's left coordinate from the last onDraw, read at the start of the next one.
     */
    private float leftEdge;

    public CompassView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CompassView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(10);

        innerShadowPaint = new Paint();
        innerShadowPaint.setAntiAlias(true);
        innerShadowPaint.setDither(true);
        innerShadowPaint.setStyle(Paint.Style.STROKE);
        innerShadowPaint.setStrokeWidth(4);

        branchRingPaint = new Paint();
        branchRingPaint.setAntiAlias(true);
        branchRingPaint.setDither(true);
        branchRingPaint.setStyle(Paint.Style.STROKE);
        branchRingPaint.setStrokeWidth(8);

        thinRingPaint = new Paint();
        thinRingPaint.setAntiAlias(true);
        thinRingPaint.setDither(true);
        thinRingPaint.setStyle(Paint.Style.STROKE);
        thinRingPaint.setStrokeWidth(2);

        gradientRingPaint = new Paint();
        gradientRingPaint.setAntiAlias(true);
        gradientRingPaint.setDither(true);
        // No stroke width is set here; onDraw sets it per ring before drawing.
        gradientRingPaint.setStyle(Paint.Style.STROKE);

        stemTextPaint = new Paint();
        stemTextPaint.setColor(parseColor("#442600"));
        stemTextPaint.setAntiAlias(true);
        stemTextPaint.setDither(true);
        stemTextPaint.setStyle(Paint.Style.FILL);
        stemTextPaint.setTextSize(DensityUtils.sp2px(getContext(), stemTextSize));
        stemTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
        stemTextPaint.setTextAlign(Paint.Align.CENTER);

        branchTextPaint = new Paint();
        branchTextPaint.setColor(parseColor("#442600"));
        branchTextPaint.setAntiAlias(true);
        branchTextPaint.setDither(true);
        branchTextPaint.setStyle(Paint.Style.FILL);
        branchTextPaint.setTextSize(DensityUtils.sp2px(getContext(), branchTextSize));
        branchTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
        branchTextPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        circleStrokePaint = new Paint();
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(1);
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setDither(true);

        stemTickPaint = new Paint();
        stemTickPaint.setAntiAlias(true);
        stemTickPaint.setDither(true);
        stemTickPaint.setStyle(Paint.Style.STROKE);
        stemTickPaint.setStrokeWidth(2);
        stemTickPaint.setColor(parseColor("#361E00"));

        branchTickPaint = new Paint();
        branchTickPaint.setAntiAlias(true);
        branchTickPaint.setDither(true);
        branchTickPaint.setStyle(Paint.Style.STROKE);
        branchTickPaint.setStrokeWidth(1);
        branchTickPaint.setColor(parseColor("#361E00"));

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setDither(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.WHITE);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#1A000000"));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
    }

    /**
     * Grows each side by the given amount. Every call passes four equal values, so bounds stays a
     * square centered on the dial.
     */
    private void expandBounds(float left, float top, float right, float bottom) {
        bounds.left -= left;
        bounds.top -= top;
        bounds.right += right;
        bounds.bottom += bottom;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private int parseColor(String value) {
        return Color.parseColor(value);
    }

    /**
     * UNSPECIFIED yields 200px; EXACTLY and AT_MOST both return the spec size, so wrap_content
     * takes all of the available space.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return 200;
        } else {
            return size;
        }
    }

    private Paint shadowPaint;

    /**
     * onPress fires on ACTION_DOWN, and onRelease on ACTION_UP or ACTION_CANCEL.
     */
    public interface PressListener {
        void onPress();
        void onRelease();
    }
}
