/*
 * Image view that loads an EImage through Glide. When showTime is set, it redraws the loaded
 * bitmap with either the mask text lines or a watermark of the current date. setData builds the
 * Glide request with a shared RequestListener, which forwards failure and success to an optional
 * ImageCallback and posts the bitmap rework to the UI thread, where the new bitmap replaces the
 * displayed one. showTime, maskTextList and maskPaddingBottom are read only when a load completes,
 * so changes made after that point take effect on the next load.
 */
package com.melsarel.calendar.common.element.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.melsarel.calendar.common.callback.ImageCallback;
import com.melsarel.calendar.common.element.module.EImage;
import com.melsarel.calendar.common.element.module.EText;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// 自定义图片
public class EImageView extends AppCompatImageView {
    /**
     * When false, loaded images are shown unchanged.
     */
    private boolean showTime;
    /**
     * Pixels kept clear at the bottom of the bitmap below the lowest mask line.
     */
    private int maskPaddingBottom;
    /**
     * Drawn bottom-up by createTextMaskBitmap, with the last entry lowest; a null or empty list
     * selects the date watermark instead.
     */
    private List<EText> maskTextList;
    private ImageCallback callback;
    private final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (callback != null) {
                callback.onFailure();
            }
            // Returning false lets Glide still apply its error drawable, which setData sets to the
            // placeholder.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopGif(); // 开始静止帧
                    // Failures inside the mask helpers, such as a null text value, a bad colour or
                    // a missing font asset, are caught below and leave Glide's image in place.
                    try {
                        // Only BitmapDrawable results are redrawn; animated GIFs and other
                        // drawables keep Glide's output.
                        if (showTime && resource instanceof BitmapDrawable) {
                            if (maskTextList != null && maskTextList.size() > 0) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (!bitmap.isRecycled()) {
                                    Bitmap maskBitmap = createTextMaskBitmap(bitmap);
                                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                        setImageBitmap(maskBitmap);
                                    }
                                }
                            } else {
                                // Formats today's date as a two-digit year, month and day
                                // separated by spaces.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy MM dd", Locale.CHINA);
                                String time = simpleDateFormat.format(Calendar.getInstance().getTime());
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (!bitmap.isRecycled()) {
                                    Bitmap maskBitmap = createWaterMaskBitmap(bitmap, time);
                                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                        setImageBitmap(maskBitmap);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This is called from the listener itself, not from the posted task, so it may run
            // before the masked bitmap is set.
            if (callback != null) {
                callback.onSuccess();
            }
            // Returning false leaves Glide to put the resource into this view as usual.
            return false;
        }
    };

    public EImageView(Context context) {
        super(context);
    }

    public EImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EImageView(Context context, EImage image) {
        super(context);
        setData(image);
    }

    @SuppressLint("CheckResult")
    private void setData(EImage image) {
        // A null image hides the view without starting any load.
        if (image == null) {
            setVisibility(GONE);
            return;
        }
        // The option calls below ignore their return values; a newly constructed RequestOptions is
        // changed in place, which is why CheckResult is suppressed.
        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> lRequestOptions = new RequestOptions();
        lRequestOptions.centerCrop();
        // The two branches differ only in the extra RequestOptions.noAnimation() options, which .gif URLs skip.
        if (!TextUtils.isEmpty(image.getUrl()) && image.getUrl().endsWith(".gif")) {
            if (image.isCircle()) {
                lRequestOptions.circleCrop();
            }
            // A value of -1 means no placeholder; otherwise the same resource also serves as the
            // error image.
            if (image.getPlaceholder() != -1) {
                lRequestOptions.placeholder(image.getPlaceholder());
                lRequestOptions.error(image.getPlaceholder());
            }
            Glide.with(getContext()).load(image.getUrl())
                .listener(listener)
                .apply(lRequestOptions)
                .into(this);
        } else {
            if (image.isCircle()) {
                lRequestOptions.circleCrop();
            }
            if (image.getPlaceholder() != -1) {
                lRequestOptions.placeholder(image.getPlaceholder());
                lRequestOptions.error(image.getPlaceholder());
            }
            Glide.with(getContext()).load(image.getUrl())
                .listener(listener)
                .apply(lRequestOptions)
                .apply(RequestOptions.noAnimation())
                .into(this);
        }
        // A non-empty colour tints the whole image, while an empty or unparseable one clears any
        // earlier tint, so a reused view does not keep an old colour.
        try {
            if (!TextUtils.isEmpty(image.getColor())) {
                setColorFilter(Color.parseColor(image.getColor()));
            } else {
                setColorFilter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setColorFilter(null);
        }
    }

    public void addMaskText(EText text) {
        if (text == null) return;
        if (maskTextList == null) {
            maskTextList = new ArrayList<>();
        }
        maskTextList.add(text);
    }

    public Bitmap createTextMaskBitmap(Bitmap bitmap) throws Exception {
        // Returns null for a missing or recycled bitmap or an empty text list, and the caller then
        // keeps the original image.
        if (bitmap == null || maskTextList == null) return null;
        if (bitmap.isRecycled()) return null;
        if (maskTextList.size() <= 0) return null;
        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        // Drawing goes onto a new ARGB_8888 bitmap of the same size, and the source bitmap is only
        // read.
        Bitmap wBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888); // 创建一个相同大小的图片对象
        Canvas canvas = new Canvas(wBitmap); // 将此bitmap初始化到画布设置为画布
        canvas.drawBitmap(bitmap, 0, 0, null); // 在 0，0坐标开始画入背景图
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(35);
        Rect bounds = new Rect(); // 测量出文本显示时的长和宽
        int posY = iHeight - maskPaddingBottom;// 整体底偏移量，防止遮挡底部白色区域
        for (int i = maskTextList.size() - 1; i >= 0; i--) {
            // bounds still holds the previous line's size, so the first (lowest) line sits 22 px
            // above the padding, and each later line rises by the height of the line below plus
            // 22. Example: height 500 and padding 40 give a first baseline of 438; if that line
            // measures 26 px high, the next baseline is 390.
            posY = posY - bounds.height() - 22; // 行间距
            EText eText = maskTextList.get(i);
            if (!TextUtils.isEmpty(eText.getColor())) {
                paint.setColor(Color.parseColor(eText.getColor()));
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            paint.getTextBounds(eText.getValue(), 0, eText.getValue().length(), bounds);
            // Centres the line horizontally: width 400 and text width 120 give x = 140.
            int posXText = iWidth / 2 - bounds.width() / 2; // 该部分文本绘制的x坐标，居中显示
            canvas.drawText(eText.getValue(), posXText, posY, paint);
        }
        return wBitmap;
    }

    // 水印：显示时间
    public Bitmap createWaterMaskBitmap(Bitmap bitmap, String time) {
        if (bitmap == null) return null;
        if (bitmap.isRecycled()) return null;
        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        Bitmap wBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);//创建一个相同大小的图片对象
        Canvas canvas = new Canvas(wBitmap);//将此bitmap初始化到画布上
        canvas.drawBitmap(bitmap, 0, 0, null);//在 0，0坐标开始画入背景图

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FFC108"));
        // A fixed size of 18 bitmap pixels, drawn bold with a typeface loaded from the app's
        // assets on every call.
        paint.setTextSize(18);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DISPLAY FREE TFB.ttf"));
        String markString = time;

        if (!TextUtils.isEmpty(markString)) {
            Rect bounds = new Rect(); // 测量出文本显示时的长和宽
            paint.getTextBounds(markString, 0, markString.length(), bounds);
            int xWidth = DensityUtils.getTextWidth(paint, " '");
            // The short prefix is drawn first and the date right after it, so the pair ends 11 dp
            // from the right edge. Example: width 600, 11 dp converting to 33 px, date width 90
            // and prefix width 10 give posX 467, with the date drawn at 479.
            int posX = iWidth - DensityUtils.dp2px(getContext(), 11) - bounds.width() - xWidth;// 绘制的x坐标
            // The baseline sits the text height plus 15 dp above the bottom edge; the prefix is
            // raised 6 px from it and the date lowered 2 px.
            int posY = iHeight - bounds.height() - DensityUtils.dp2px(getContext(), 15);// 绘制的y坐标
            canvas.drawText(" '", posX, posY - 6, paint); // 在右
            canvas.drawText(markString, posX + xWidth + 2, posY + 2, paint);// 在右
        }
        return wBitmap;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public void setMaskPaddingBottom(int maskPaddingBottom) {
        this.maskPaddingBottom = maskPaddingBottom;
    }

    public void setMaskTextList(List<EText> maskTextList) {
        this.maskTextList = maskTextList;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Does nothing unless the current drawable is a GifDrawable.
     */
    public void startGif() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }

    /**
     * Counterpart of startGif, and likewise ignores any drawable that is not a GifDrawable.
     */
    public void stopGif() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop(); // 开始静止帧
        }
    }

    /**
     * Restarts the load with the current mask settings and asks for a new layout.
     */
    public void update(EImage image) {
        setData(image);
        requestLayout();
    }
}
