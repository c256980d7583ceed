/*
 * Button widget that styles itself from an EButton. setData builds a rounded, optionally bordered
 * background, sets the text and its colour, and requests the icon asynchronously so it becomes the
 * left drawable once loaded. mGravity mirrors the current gravity, so that onDraw can shift the
 * canvas and centre the icon and text together when the gravity is exactly CENTER_VERTICAL.
 * Touches tint the background grey while pressed, and update reapplies new data to an existing
 * view.
 */
package com.melsarel.calendar.common.element.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.melsarel.calendar.common.element.module.EButton;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

// 定制Button
public class EButtonView extends AppCompatButton {
    /**
     * Set in init and kept in sync by the setGravity override; onDraw compares it against
     * CENTER_VERTICAL.
     */
    private int mGravity;

    public EButtonView(Context context) {
        super(context);
        init();
    }

    public EButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EButtonView(Context context, EButton button) {
        super(context);
        init();
        setData(button);
    }

    public EButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);
        }
        setAllCaps(false);
        setMaxLines(1);
        mGravity = getGravity();
        // This 6 dp gap between icon and text is also added by onDraw when it measures the centred
        // width.
        setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6)); // drawable——padding
    }

    private void setData(EButton button) {
        // A null button hides the view and leaves all other state as it was.
        if (button == null) {
            setVisibility(GONE);
            return;
        }
        try {
            if (!TextUtils.isEmpty(button.getIcon())) {
                HttpCallback callback = new HttpCallback() {
                    @Override
                    protected void onFailure(int statusCode, Object error) {
                    }

                    @Override
                    protected void onSuccess(Object result, int statusCode) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // 图标在后台线程读取，在主线程设置
                        int statusCode = response.code();
                        // A non-200 status, a missing body or an image that cannot be decoded
                        // leaves the button without an icon.
                        if (statusCode != 200) {
                            return;
                        }
                        ResponseBody body = response.body();
                        if (body == null) return;
                        InputStream inputStream = body.byteStream();
                        final Drawable drawable = BitmapDrawable.createFromStream(inputStream, null);
                        if (drawable == null) return;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                        });
                    }
                };
                HttpClient.enqueue(RequestBuilder.create(button.getIcon(), null), callback);
            }

            GradientDrawable drawable = new GradientDrawable();
            // Color.parseColor throws on a null or malformed colour; the catch below then skips
            // the radius, border, background and text entirely.
            drawable.setColor(Color.parseColor(button.getColor())); // 背景色
            if (button.getRadius() > 0) {
                drawable.setCornerRadius(DensityUtils.dp2px(getContext(), button.getRadius())); // 半径
            }
            if (!TextUtils.isEmpty(button.getBorder_color())) {
                // The border width goes to setStroke as raw pixels, unlike the radius above, which
                // is converted from dp.
                drawable.setStroke(button.getBorder_width(), Color.parseColor(button.getBorder_color())); // 边框
            }
            setBackground(drawable);
            if (button.getText() != null) {
                setText(button.getText().getValue());
                // This runs after setText, so a bad text colour keeps the new text with the
                // previous colour.
                setTextColor(Color.parseColor(button.getText().getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable leftDrawable = getCompoundDrawables()[0]; // 只考虑左边的图标情况
        // Only exact CENTER_VERTICAL triggers the shift; with any horizontal gravity bit set,
        // TextView lays out the text as usual. Example: width 300, text 100, padding 18 and icon
        // 40 give a total of 158, so the canvas moves right by (300 - 158) / 2 = 71.
        if (mGravity == (Gravity.CENTER_VERTICAL)) {
            float textWidth = DensityUtils.getTextWidth(getPaint(), getText().toString());
            float totalWidth = textWidth + (leftDrawable == null ? 0 : getCompoundDrawablePadding()) + (leftDrawable == null ? 0 : leftDrawable.getIntrinsicWidth());
            canvas.translate((getWidth() - totalWidth) / 2, 0); // 有图标时，整体居中
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The grey SCREEN filter is added on ACTION_DOWN and removed only on ACTION_UP; other
        // actions leave the filter as it is.
        if (getBackground() != null && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SCREEN); //设置灰色
                    break;
                case MotionEvent.ACTION_UP:
                    getBackground().clearColorFilter();//清除效果
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setGravity(int gravity) {
        mGravity = gravity;
        super.setGravity(gravity);
    }

    /**
     * requestLayout lets the new text and icon change the measured size.
     */
    public void update(EButton button) {
        setData(button);
        requestLayout();
    }

}
