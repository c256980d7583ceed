/*
 * Draws a row of text segments in which every character has its own color, drawing 年, 月 and 日 in a
 * separate date typeface and an optional small annotation above each segment. Callers fill the
 * segment list through addItem, setDataset or clearItems. onMeasure then sums the segment widths,
 * and when the height is unspecified it adds the tallest font height to one annotation height. It
 * stores these sizes and the annotation reference line in fields that onDraw reads. onDraw does
 * not call the base class, so it paints every character itself and right-aligns the row when
 * gravity is END.
 */
package com.melsarel.calendar.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsarel.calendar.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 每个字符可单独着色的文本视图。
 */
public class TextViewCharColor extends AppCompatTextView {

    /**
     * Half the font height minus its descent, taken from the Chinese paint at construction size:
     * with top -40 and bottom 10 it is (10 + 40) / 2 - 10 = 15. Text and annotations are both
     * drawn this far above their reference y, whatever size an item uses.
     */
    private float baselineOffset;
    /**
     * Draws only 年, 月 and 日 in the date typeface; its size and color are reset for every such
     * character.
     */
    private Paint dateCharPaint;
    /**
     * onDraw compares against this; END shifts the row right so that it ends at the view's right
     * edge.
     */
    private int gravity = Gravity.END;
    /**
     * Sizes chosen in onMeasure, from the spec size or from the content when the mode is
     * UNSPECIFIED; onDraw uses measuredHeight as the text's reference y.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Summed item widths plus left and right padding; it keeps its last value when onMeasure sees
     * no items, and is 0 before the first measure.
     */
    private int contentWidth;
    private int contentHeight = 0;
    private int charSpacing = 0;
    /**
     * Segments in draw order. setDataset stores the caller's list itself, which may be null; the
     * null checks elsewhere allow that, but addItem would then throw NullPointerException.
     */
    private List<CharColorItem> items = new ArrayList<>();
    /**
     * Gap of 4 dp between the annotation reference line and the top of the text row, used when
     * baselineY is computed.
     */
    private int margin;
    /**
     * Reference y for annotations, set at the end of onMeasure.
     */
    private int baselineY;
    /**
     * Grey, left-aligned and 9 sp at first; each annotation measure or draw overwrites the size
     * with the item's own size or the view's text size.
     */
    private Paint annotationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch copy of the TextView paint, reloaded with each item's size for measuring and
     * drawing.
     */
    private final Paint charPaint = new Paint();


    public TextViewCharColor(Context context) {
        super(context);
        initPaints();
    }

    public TextViewCharColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextViewCharColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Runs from every constructor after the superclass has applied its attributes, so
     * getTextSize() already holds any size set in layout XML.
     */
    private void initPaints() {
        dateCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateCharPaint.setDither(true);
        dateCharPaint.setTextSize(getTextSize());

        // 年月日字体特殊
        dateCharPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kyokasho Yoko Bold.ttf"));

        // 中国字体
        getPaint().setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NewSourceHanSerifCN-Heavy.ttf"));

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float baseline = fontMetrics.bottom;
        float cawBaseline = (baseline - fontMetrics.top) / 2 - baseline;
        baselineOffset = cawBaseline;

        annotationPaint.setDither(true);
        annotationPaint.setColor(0xffc1c1c1);
        annotationPaint.setTextSize(DensityUtils.sp2px(getContext(), 9));
        annotationPaint.setTextAlign(Paint.Align.LEFT);

        margin = DensityUtils.dp2px(getContext(), 4);
    }

    /**
     * Appends without remeasuring; call refresh() so that onMeasure recomputes widths and heights
     * before the next draw.
     */
    public void addItem(CharColorItem item) {
        items.add(item);
    }

    /**
     * Empties the current list in place, which after setDataset is the caller's list; it does not
     * request a relayout.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void refresh() {
        requestLayout();
    }

    /**
     * For each item, draws the annotation at the x where the item's text starts, then draws the
     * characters one by one with the color at the same index. x advances by the width measured
     * with charPaint, even for date characters.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (items != null && items.size() > 0) {
            int startX = 0;
            // Starts at the full height and ignores bottom padding; the text baseline ends up
            // baselineOffset above it.
            int startY = measuredHeight;

            if (gravity == Gravity.END) {
                // Example: a width of 300 and content of 200 start the row at x = 100. When the
                // content is wider nothing shifts, and the row starts at 0 without left padding.
                if (measuredWidth > contentWidth) {
                    startX += (measuredWidth - contentWidth);
                }
            }
            // Resets typeface and flags from the TextView paint before the per-item sizes are
            // applied.
            charPaint.set(getPaint());
            for (CharColorItem item : items) {
                if (!TextUtils.isEmpty(item.getAnnotation())) {
                    // 标注文字。
                    if (item.getAnnotationSize() != -1) {
                        // 设置 item annotation 大小
                        annotationPaint.setTextSize(item.getAnnotationSize());
                    } else {
                        annotationPaint.setTextSize(getTextSize());
                    }
                    // Uses baselineY from onMeasure, so the annotation sits above the text row.
                    canvas.drawText(item.getAnnotation(), startX, baselineY - baselineOffset, annotationPaint);
                }


                if (!TextUtils.isEmpty(item.getText())) {
                    // Colors are indexed by UTF-16 unit, which matches the length check in
                    // CharColorItem, so colors[i] always exists.
                    char[] charArray = item.getText().toCharArray();
                    for (int i = 0; i < charArray.length; i++) {
                        String text = String.valueOf(charArray[i]);
                        charPaint.setTextSize(item.getTextSize2() != -1 ? item.getTextSize2() : getTextSize());
                        float textWidth = charPaint.measureText(text);


                        if (text.equals("年") || text.equals("月") || text.equals("日")) {
                            // 年 月 日
                            dateCharPaint.setColor(item.getColors()[i]);
                            if (item.getTextSize2() != -1) {
                                dateCharPaint.setTextSize(item.getTextSize2());
                            } else {
                                dateCharPaint.setTextSize(getTextSize());
                            }
                            canvas.drawText(text, startX, startY - baselineOffset, dateCharPaint);
                        } else {
                            // Non-date characters are drawn 3 px higher than 年, 月 and 日.
                            // charPaint already holds this item's size, set for the advance above.
                            charPaint.setColor(item.getColors()[i]);
                            // 文字略微上移。
                            canvas.drawText(text, startX, startY - baselineOffset - 3, charPaint);
                        }

                        startX += (textWidth + charSpacing);
                    }
                    // Item spacing is added only after items whose text is non-empty.
                    startX += item.getSpacing();
                }
            }
        }
    }
    

    /**
     * AT_MOST and EXACTLY keep the spec size as it is; only UNSPECIFIED dimensions are taken from
     * the content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measuredWidth = widthSize;
        measuredHeight = heightSize;

        StringBuffer stringBuffer = null;
        if (items != null && items.size() > 0) {
            stringBuffer = new StringBuffer();
            charPaint.set(getPaint());

            int width = 0;
            for (CharColorItem item : items) {
                stringBuffer.append(item.getText());
                charPaint.setTextSize(item.getTextSize2() != -1 ? item.getTextSize2() : getTextSize());
                // Each item adds the width of its whole string, its spacing and one charSpacing.
                width += (charPaint.measureText(item.getText()) + item.getSpacing() + charSpacing);
            }


            contentWidth = width + getPaddingLeft() + getPaddingRight();
        }


        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // 未指定模式则设置内容宽度。
            measuredWidth = contentWidth;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // 当 mode 指定时，size以传递具体值为准，否则则需要计算，

            if (items != null && items.size() > 0) {
                // 计算内容 height
                int contentHeight = 0;
                // Example: items with font heights 40 and 52 and one annotation 14 high give 52 +
                // 14 plus vertical padding.
                int annotationContentHeight = 0;

                for (int i = 0; i < items.size(); i++) {
                    CharColorItem item = items.get(i);

                    charPaint.setTextSize(item.getTextSize2() != -1 ? item.getTextSize2() : getTextSize());

                    Paint.FontMetrics fontMetrics = charPaint.getFontMetrics();
                    int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
                    if (contentHeight < fontHeight) {
                        contentHeight = fontHeight;
                    }

                    // 求注解的高度，只算一次。
                    if (annotationContentHeight == 0 && !TextUtils.isEmpty(item.getAnnotation())) {
                        annotationPaint.setTextSize(item.getAnnotationSize() != -1 ? item.getAnnotationSize() : getTextSize());
                        Paint.FontMetrics annotationMetrics = annotationPaint.getFontMetrics();
                        int fontAnnotationHeight = (int) (annotationMetrics.bottom - annotationMetrics.top);
                        if (fontAnnotationHeight > 0) {
                            annotationContentHeight = fontAnnotationHeight;
                        }
                        // Every item counts toward contentHeight, and only the first positive
                        // annotation height is added.
                    }
                }

                // Stores the tallest font height; the local variable above shadows this field.
                this.contentHeight = contentHeight;

                // 根据内容设置 view 的高度
                measuredHeight = contentHeight + annotationContentHeight + getPaddingTop() + getPaddingBottom();
            }
        }


        if (items != null && items.size() > 0) {
            Paint.FontMetrics fontMetrics = charPaint.getFontMetrics();
            // charPaint still holds the last item's size from the loops above. Example: a height
            // of 66, no padding, a last font height of 52 and a margin of 8 px give baselineY = 6.
            baselineY = (int) (measuredHeight - getPaddingBottom() - (fontMetrics.bottom - fontMetrics.top) - margin);
        }


        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    /**
     * Stores the given list itself and triggers a new measure and draw.
     */
    public void setDataset(List<CharColorItem> items) {
        this.items = items;

        requestLayout();
    }

    // 文字段对象：文字、每个字的颜色及可选注解。
    public static final class CharColorItem {
        private String text;
        private String annotation;
        private int[] colors;
        /**
         * -1 means the view's text size is used; set through setTextSize2. annotationSize follows
         * the same rule.
         */
        private int textSize = -1;
        private int annotationSize = -1;

        /**
         * Pixels added after this item's last character.
         */
        private int spacing;

        /**
         * Text and colors must both be non-null and equal in length, one color per char; otherwise
         * the exception means no instance is returned.
         */
        public CharColorItem(String text, int[] colors) {
            this.text = text;
            this.colors = colors;

            if (text == null || colors == null || text.length() != colors.length) {
                throw new IllegalArgumentException("value 应与 colors 长度匹配。");
            }
        }

        public int[] getColors() {
            return colors;
        }

        public int getSpacing() {
            return spacing;
        }

        public void setAnnotationSize(int annotationSize) {
            this.annotationSize = annotationSize;
        }

        public int getAnnotationSize() {
            return annotationSize;
        }

        public void setTextSize2(int textSize) {
            this.textSize = textSize;
        }

        public int getTextSize2() {
            return textSize;
        }

        /**
         * 文字上方的注解。
         */
        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public String getAnnotation() {
            return annotation;
        }

        public String getText() {
            return text;
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }
    }
}
