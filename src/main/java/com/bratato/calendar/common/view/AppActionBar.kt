/*
 * A custom action bar: it inflates a data-bound layout with a left image, a title and a right
 * image, applies the image, tint, text and visibility settings read from XML attributes, and adds
 * the inflated root as its single child. The constructor chain ends in the four-argument
 * constructor, which does all the setup. Measuring and layout then stretch every child to fill the
 * bar, and the bar gets a fixed 50dp height unless its parent gives an exact height.
 */
package com.bratato.calendar.common.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.bratato.sdk.common.utils.ViewUtils
import com.melsarel.calendar.common.CommonLayout
import com.melsarel.calendar.common.CommonStyleable
import com.melsarel.calendar.common.databinding.CommonActionBarBinding

class AppActionBar : ViewGroup {

    /**
     * Created once in the constructor and added as the only child, so callers can reach the left,
     * title and right views through it after construction.
     */
    val binding: CommonActionBarBinding

    constructor(ctx: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(ctx, set, defStyleAttr) {
        // Inflated with attachToParent false so the attributes below can be applied first; the
        // root is added to this group only at the end of the constructor.
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), CommonLayout.common_action_bar, this, false)
        if (null != set) {
            val arr = context.obtainStyledAttributes(set, CommonStyleable.AppActionBar, defStyleAttr, defStyleRes)
            // Only the attributes actually present in the XML are visited, so a missing attribute
            // leaves the layout's own default untouched.
            for (t in 0 until arr.indexCount) {
                val res = arr.getIndex(t)
                when (res) {
                    CommonStyleable.AppActionBar_leftSrc -> {
                        val img = arr.getDrawable(res)
                        img?.also { binding.leftView.setImageDrawable(it) }
                    }
                    CommonStyleable.AppActionBar_leftTint -> {
                        if (arr.hasValue(res)) {
                            // Wraps whatever drawable the left view holds right now, so the tint
                            // affects a leftSrc image only if that attribute was handled earlier
                            // in this loop.
                            val innerImg = DrawableCompat.wrap(binding.leftView.drawable)
                            // Below Lollipop the tint is skipped, but the wrapped drawable is
                            // still set back on the view.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                innerImg.setTint(arr.getColor(res, Color.WHITE))
                            binding.leftView.setImageDrawable(innerImg)
                        }
                    }
                    CommonStyleable.AppActionBar_leftGone -> {
                        if (arr.hasValue(res)) {
                            val isGone = arr.getBoolean(res, false)
                            // Hides the whole left container, not only the left image.
                            binding.leftLayout.visibility = if (isGone) View.GONE else View.VISIBLE
                        }
                    }
                    CommonStyleable.AppActionBar_titleText-> {
                        val txt = arr.getString(res)
                        txt?.also { binding.titleView.text = it }
                    }
                    CommonStyleable.AppActionBar_titleGone -> {
                        if (arr.hasValue(res)) {
                            val isGone = arr.getBoolean(res, false)
                            binding.titleView.visibility = if (isGone) View.GONE else View.VISIBLE
                        }
                    }
                    CommonStyleable.AppActionBar_rightSrc -> {
                        val img = arr.getDrawable(res)
                        img?.also { binding.rightView.setImageDrawable(it) }
                    }
                    CommonStyleable.AppActionBar_rightTint -> {
                        if (arr.hasValue(res)) {
                            // Same as the left tint: it works on the drawable the right view holds
                            // at this point in the loop.
                            val innerImg = DrawableCompat.wrap(binding.rightView.drawable)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                innerImg.setTint(arr.getColor(res, Color.WHITE))
                            binding.rightView.setImageDrawable(innerImg)
                        }
                    }
                    CommonStyleable.AppActionBar_rightGone -> {
                        if (arr.hasValue(res)) {
                            val isGone = arr.getBoolean(res, false)
                            // Unlike the left side, only the right image view is hidden here.
                            binding.rightView.visibility = if (isGone) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
            // The TypedArray is recycled only after every index has been read.
            arr.recycle()
        }
        addView(binding.root)
    }

    constructor(ctx: Context, set: AttributeSet?, defStyleAttr: Int) : this(ctx, set, defStyleAttr, 0)

    constructor(ctx: Context, set: AttributeSet?) : this(ctx, set, 0)

    constructor(ctx: Context) : this(ctx, null)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The range includes childCount itself; getChildAt returns null for that index, and the
        // safe call skips it.
        for (i in 0..childCount) {
            // Each child is laid out over the bar's full area, with coordinates relative to this
            // view.
            getChildAt(i)?.layout(0, 0, r - l, b - t)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // With AT_MOST or UNSPECIFIED, the width comes from ViewUtils.getWidth on the left view
        // instead of the offered size.
        if (widthMode != MeasureSpec.EXACTLY)
            width = ViewUtils.getWidth(binding.leftView)
        if (heightMode != MeasureSpec.EXACTLY)
            // Any height mode other than EXACTLY gives 50dp; for example, wrap_content inside a
            // tall parent still yields 50dp converted to pixels.
            height = ViewUtils.dp2px(50f)
        for (i in 0..childCount) {
            // Every child is forced to exactly the bar's final size, matching the full-area layout
            // in onLayout.
            getChildAt(i)?.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, height)
    }
}
