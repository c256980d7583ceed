/*
 * Draws each day cell of a month grid for the haibin calendar view, overlaying per-day data from
 * JZCalendarBiz. onInitViewHook loads day maps for the shown month and the months before and after
 * it. onPreviewHookCalendar copies each day's JZDay into the cell's scheme as JSON, and onDrawText
 * parses it back to paint the border, background, luck dot, tag images, work or rest badge, day
 * pillar, lunar text and date. The dayColor field carries state between calls: onDrawSelected or
 * the luck dot set it to white, the date text reads it, and onDrawText resets it to black.
 */
package com.melsarel.calendar.home.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.haibin.calendarview.MonthView;
import com.melsarel.calendar.common.database.biz.JZCalendarBiz;
import com.melsarel.calendar.common.model.jzmodule.JZDay;
import com.melsarel.calendar.common.util.Base64ImageUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.home.utils.GanZhi;

import java.util.Calendar;
import java.util.Map;

public class JZMonthView extends MonthView {

    /**
     * Colour for the date number of the cell being drawn. It is black by default, white after
     * onDrawSelected or a luck dot, and set back to black at the end of every onDrawText.
     */
    private int dayColor=0xFF000000;
    /**
     * All four paints are shared across cells, so each drawing step sets the style, stroke and
     * colour it needs rather than relying on earlier values.
     */
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int nextYear;
    private final int nextMonth;
    private final int nextDay;

    /**
     * Day data for the previous, shown and next month, keyed by the day-of-month string. A map may
     * be null, and onPreviewHookCalendar then leaves the cell without a scheme.
     */
    private Map<String, JZDay> mPreDays;
    private Map<String, JZDay> mCurDays;
    private Map<String, JZDay> mNextDays;
    /**
     * Neighbouring year and month computed by onInitViewHook. onPreviewHookCalendar compares
     * against them to pick which map to read.
     */
    private int mPreYear;
    private int mPreMonth;
    private int mNextYear;
    private int mNextMonth;

    public JZMonthView(Context context) {
        super(context);

        mOtherMonthTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/NewSourceHanSerifCN-Heavy.ttf"));
        mCurMonthTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/NewSourceHanSerifCN-Heavy.ttf"));

        mCurMonthLunarTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/NewSourceHanSeifCN-Regular.ttf"));
        mOtherMonthLunarTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/NewSourceHanSeifCN-Regular.ttf"));


        mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Kyokasho Yoko Bold.ttf"));
        /* 格子边框 */
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(1f);
        mRectPaint.setColor(0xFFFFC108);
        /* 班休 */
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setDither(true);
        /* 班休及日柱文字 */
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setDither(true);
        // A 9dp size is converted to pixels by dp2px, so the label size follows the screen
        // density.
        mTextPaint.setTextSize(dp2px(context, 9));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        /* 背景色 */
        mBgPaint.setStyle(Paint.Style.FILL);

        // Tomorrow's year, month and day are taken once, when the view is built, and are later
        // matched against calendar.getYear(), calendar.getMonth() and calendar.getDay() to draw "明". Calendar.MONTH
        // counts from 0, hence the +1.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,1);
        nextYear = calendar.get(Calendar.YEAR);
        nextMonth = calendar.get(Calendar.MONTH) + 1;
        nextDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest value. For example, 9dp at density 2.75
     * gives 24.75 + 0.5 = 25.25, which becomes 25.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean isSelected) {
        //绘制选中的矩形
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
        if (calendar.isCurrentMonth()) {
            int cx = x + mItemWidth / 2;
            // The radius is a quarter of the cell width, so a 100px cell gives r = 25. The centre
            // follows the luck-dot position in onDrawText but is raised by r/1.9 instead of r/2.
            int r = mItemWidth / 4;
            float cy = y - mItemHeight / 6 + mTextBaseLine - r/1.9f;
            mCirclePaint.setColor(0xFFFDD401);
            mCirclePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r, mCirclePaint);

            // The second pass reuses the same colour as a 2px ring, 3dp outside the filled circle.
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setStrokeWidth(2f);
            canvas.drawCircle(cx, cy, r+dp2px(getContext(),3), mCirclePaint);

            // Turns the date number white so it stays readable on the filled circle. onDrawText
            // consumes this value and resets it.
            dayColor = 0xFFFFFFFF;
        }
        // Returns true whether or not the circle was drawn.
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int position, int row) {
        //矩形
        canvas.drawRect(x,y,x+mItemWidth,y+mItemHeight,mRectPaint);
        //中心坐标
        int cx = x + mItemWidth / 2;
        // Integer arithmetic: the centre line sits mItemHeight / 6 above y. The date, the dot and
        // the badge positions are all derived from it.
        int cy = y - mItemHeight / 6;
        //圆点标记
        int r = mItemWidth / 4;
        // Dot centre, placed half a radius above the date baseline.
        float ciy = cy + mTextBaseLine - r/2f;
        //日支
        float tiy = mTextBaseLine + y + mItemHeight / 4f;

        // The result is reused for the background, dot, tags, lunar colour and date paint.
        // Out-of-range cells get the grey or other-month styling.
        boolean isInRange = isInRange(calendar);
        // The scheme holds the JSON written by onPreviewHookCalendar. Every use of day below is
        // behind a null check, so a cell without data falls back to defaults.
        JZDay day = JsonUtils.fromJson(calendar.getScheme(), JZDay.class);

        // The cell background is only filled when calendar.isCurrentMonth() and isInRange are true, and
        // calendar.isCurrentDay() and the selected state are both false.
        if (calendar.isCurrentMonth() && isInRange){
            // An empty branch: today and the selected cell get no background fill.
            if (calendar.isCurrentDay() || isSelected(calendar)) {
            } else {
                if (day != null) {
                    mBgPaint.setColor(day.getB_color());
                } else {
                    // This default fill is used only for weekend cells without data, per the
                    // branch below.
                    mBgPaint.setColor(0xFFFFECEC);
                }
                if (day != null) {
                    // With data, vacation days are filled when calendar.isWeekend() is false, and
                    // non-workdays are filled when it is true. Without data, a cell is filled only
                    // when calendar.isWeekend() is true.
                    if (!calendar.isWeekend() && day.isVacation_tab()) {
                        // The fill is inset by half the border stroke on each side. With stroke 1,
                        // x = 0 and width 100, it covers 0.5 to 99.5 and leaves the border line
                        // visible.
                        canvas.drawRect(x + mRectPaint.getStrokeWidth() / 2, y + mRectPaint.getStrokeWidth() / 2,
                                x + mItemWidth - mRectPaint.getStrokeWidth() / 2,
                                y + mItemHeight - mRectPaint.getStrokeWidth() / 2, mBgPaint);
                    } else if (calendar.isWeekend() && !day.isWorkday_tab()) {
                        canvas.drawRect(x + mRectPaint.getStrokeWidth() / 2, y + mRectPaint.getStrokeWidth() / 2,
                                x + mItemWidth - mRectPaint.getStrokeWidth() / 2,
                                y + mItemHeight - mRectPaint.getStrokeWidth() / 2, mBgPaint);
                    }
                } else{
                    if(calendar.isWeekend()){
                        canvas.drawRect(x + mRectPaint.getStrokeWidth() / 2, y + mRectPaint.getStrokeWidth() / 2,
                                x + mItemWidth - mRectPaint.getStrokeWidth() / 2,
                                y + mItemHeight - mRectPaint.getStrokeWidth() / 2, mBgPaint);
                    }
                }
            }

            //过滤数据
            if (day != null) {
                //圆点标记
                //只有吉和凶都有值、有色值且无选中时才绘制圆点标记
                if (day.getGood() != 0 && day.getBad() != 0 && day.getLuckColor() != -1 && !isSelected(calendar)) {
                    // Stroke width is reset because the same paint may still hold the ring width
                    // from onDrawSelected.
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    mCirclePaint.setStrokeWidth(0);
                    mCirclePaint.setColor(day.getLuckColor());
                    canvas.drawCircle(cx, ciy, r, mCirclePaint);
                    dayColor = 0xFFFFFFFF;
                }
                //万年历底部标签
                if (day.tagBase64List != null && day.tagBase64List.size() > 0) {
                    int base64Width = 20;
                    int base64Space = 6;
                    int offset = 1;
                    float imgTop = y + mItemHeight - 9 - base64Width;
                    int imgLeft = cx - (base64Width * day.tagBase64List.size() + base64Space * day.tagBase64List.size() + offset) / 2 + 3;
                    for (String base64 : day.tagBase64List) {
                        // Empty strings are skipped without advancing imgLeft, so later tags close
                        // up the gap. A null or recycled bitmap still uses its slot.
                        if (TextUtils.isEmpty(base64)) {
                            continue;
                        }
                        // The image is decoded on every draw of the cell.
                        Bitmap bitmap = Base64ImageUtils.decode(base64);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, imgLeft, imgTop, mCirclePaint);
                        }
                        imgLeft += base64Width + base64Space;
                    }
                    LogUtils.log("万年历底部标签：：" + calendar.getYear() + "\t" + calendar.getMonth() + "\t" + calendar.getDay() + "\t base64 : " + JsonUtils.toJson(day.tagBase64List));
                }
            }
        }

        //班休
        if(day!=null){
            // Badge outline thickness is 0.5dp. Stroke style is set again because the dot above
            // left the paint in fill mode.
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setStrokeWidth(dp2px(getContext(),0.5F));
            // Workday is checked first, so a day flagged as both shows only "班".
            if (day.isWorkday_tab()) {
                mCirclePaint.setColor(0xFFC1C1C1);
                mTextPaint.setColor(0xFFC1C1C1);
                final float textW = mTextPaint.measureText("班");
                // The badge radius is half the glyph width plus 1dp. The centre is inset from the
                // cell's top-right corner by circleR + textR, so the circle clears the border
                // stroke.
                final float textR = textW / 2 + dp2px(getContext(), 1);
                final float circleR = mRectPaint.getStrokeWidth() + mCirclePaint.getStrokeWidth() + dp2px(getContext(), 1);
                final float circleCx = x + mItemWidth - circleR - textR;
                final float circleCy = y + circleR + textR;
                //绘制圆圈
                canvas.drawCircle(circleCx, circleCy, textR, mCirclePaint);
                // Shifts the baseline by half the font height minus its bottom so the glyph is
                // vertically centred on circleCy.
                final float offsetY = ((mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top) / 2 - mTextPaint.getFontMetrics().bottom);
                canvas.drawText("班", circleCx, circleCy + offsetY, mTextPaint);
            } else if (day.isVacation_tab()) {
                mCirclePaint.setColor(0xFFFF0000);
                mTextPaint.setColor(0xFFFF0000);
                final float textW = mTextPaint.measureText("休");
                final float textR = textW / 2 + dp2px(getContext(), 1);
                final float circleR = mRectPaint.getStrokeWidth() + mCirclePaint.getStrokeWidth() + dp2px(getContext(), 1);
                final float circleCx = x + mItemWidth - circleR - textR;
                final float circleCy = y + circleR + textR;
                //绘制圆圈
                canvas.drawCircle(circleCx, circleCy, textR, mCirclePaint);
                final float offsetY = ((mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top) / 2 - mTextPaint.getFontMetrics().bottom);
                canvas.drawText("休", circleCx, circleCy + offsetY, mTextPaint);
            }

            //日支
            mTextPaint.setColor(0xFFC1C1C1);
            // The day pillar comes from the stored stem and branch strings when both are present.
            // Otherwise it is built by GanZhi from the numeric codes in getD().
            if (!TextUtils.isEmpty(day.getDay_zhu_tg()) && !TextUtils.isEmpty(day.getDay_zhu_dz())) {
                canvas.drawText(day.getDay_zhu_tg() + day.getDay_zhu_dz(), cx, tiy, mTextPaint);
            } else {
                canvas.drawText(GanZhi.getTianGan(day.getD().getT()) + GanZhi.getDiZhi(day.getD().getD()), cx, tiy, mTextPaint);
            }
        }

        //农历
        //过滤数据
        if (day != null && !TextUtils.isEmpty(day.getL_day())) {
            if(calendar.isCurrentMonth()&&isInRange){
                // Only mCurMonthLunarTextPaint is recoloured. When calendar.isCurrentMonth() is false, the
                // other paint keeps whatever colour it already has.
                mCurMonthLunarTextPaint.setColor(day.getL_day_color());
            }else{
                mCurMonthLunarTextPaint.setColor(0xFFC1C1C1);
            }
            // The lunar text baseline sits mItemHeight / 10 below the cell's text baseline.
            canvas.drawText(day.getL_day(), cx, mTextBaseLine + y + mItemHeight / 10f,
                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        } else {
            if(calendar.isCurrentMonth()&&isInRange){
                mCurMonthLunarTextPaint.setColor(0xFF000000);
            }else{
                mCurMonthLunarTextPaint.setColor(0xFFC1C1C1);
            }
            // Without lunar data in JZDay, the library's own lunar string is drawn.
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10f,
                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
        //日期
        mCurMonthTextPaint.setColor(dayColor);
        // "今" needs isInRange, but "明" is matched only against the tomorrow fields set in the
        // constructor, with no range check.
        if (isInRange && calendar.isCurrentDay()) {
            // Only mCurMonthTextPaint has its size changed, to 15dp for the one-glyph labels and
            // 17dp for numbers. The other-month paint keeps its own size.
            mCurMonthTextPaint.setTextSize(dp2px(getContext(),15));
            canvas.drawText("今", cx, mTextBaseLine + cy, calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        } else if(nextYear == calendar.getYear() && nextMonth == calendar.getMonth() && nextDay == calendar.getDay()){
            mCurMonthTextPaint.setTextSize(dp2px(getContext(),15));
            canvas.drawText("明", cx, mTextBaseLine + cy, calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }else{
            mCurMonthTextPaint.setTextSize(dp2px(getContext(),17));
            // Unlike the two labels above, the number also uses the other-month paint when the
            // date is outside the range.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy,
                    calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
        // Resets the colour so the next cell starts black unless it is selected or has a luck dot.
        dayColor = 0xFF000000;
    }

    @Override
    protected void onInitViewHook(int year, int month) {
        LogUtils.log("万年历:" + year + "\t" + month);
        // The neighbouring months wrap across year ends. For year Y, month 1 gives Y−1/12 and Y/2,
        // month 12 gives Y/11 and Y+1/1, and any other month m gives Y/m−1 and Y/m+1.
        if (month == 1) {
            mPreYear = year - 1;
            mPreMonth = 12;
            mNextYear = year;
            mNextMonth = month + 1;
        } else if (month == 12) {
            mPreYear = year;
            mPreMonth = month - 1;
            mNextYear = year + 1;
            mNextMonth = 1;
        } else {
            mPreYear = year;
            mPreMonth = month - 1;
            mNextYear = year;
            mNextMonth = month + 1;
        }
        // All three maps are reloaded on each init, and any may be null. onPreviewHookCalendar
        // checks each one before use.
        mPreDays = JZCalendarBiz.getJZMonthByYearAndMonth(mPreYear, mPreMonth);
        mCurDays = JZCalendarBiz.getJZMonthByYearAndMonth(year, month);
        mNextDays = JZCalendarBiz.getJZMonthByYearAndMonth(mNextYear, mNextMonth);
    }

    @Override
    protected void onPreviewHookCalendar(com.haibin.calendarview.Calendar calendar) {
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        // Any date that does not match the previous or next month, including the shown month
        // itself, is looked up in mCurDays.
        if (year == mPreYear && month == mPreMonth) {
            if (mPreDays == null) {
                return;
            }
            // Map keys are the unpadded String.valueOf of calendar.getDay(), for example 5 becomes "5".
            // A missing map or entry leaves the calendar unchanged.
            JZDay jzDay = mPreDays.get(String.valueOf(day));
            if (jzDay == null) {
                return;
            }
            // Stores the day as JSON in the scheme, which onDrawText parses back into a JZDay.
            calendar.setScheme(JsonUtils.toJson(jzDay));
        } else if (year == mNextYear && month == mNextMonth) {
            if (mNextDays == null) {
                return;
            }
            JZDay jzDay = mNextDays.get(String.valueOf(day));
            if (jzDay == null) {
                return;
            }
            calendar.setScheme(JsonUtils.toJson(jzDay));
        } else {
            if (mCurDays == null) {
                return;
            }
            JZDay jzDay = mCurDays.get(String.valueOf(day));
            if (jzDay == null) {
                return;
            }
            calendar.setScheme(JsonUtils.toJson(jzDay));
        }
    }

    @Override
    protected void onPreviewHook() {

    }

    /**
     * Scheme data is drawn by onDrawText from the parsed JSON, so this hook draws nothing.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {

    }

}
