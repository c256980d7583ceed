/*
 * A base dialog that inflates a data-binding layout, lets a subclass fill it in onBind, then shows
 * it full width and full screen height over a fixed background color. If the context is a
 * LifecycleOwner, the dialog observes that lifecycle: it dismisses itself on destroy and logs
 * resume and pause. Subclasses supply only the layout, the theme and onBind.
 */
package com.bratato.sdk.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bratato.sdk.common.log.Logger

abstract class BaseDialog<DB : ViewDataBinding>(private var ctx: Context, themeResId: Int, layoutRes: Int) :
    Dialog(ctx, themeResId), LifecycleObserver {

    private val logger = Logger.create("MMS:BaseDialog")

    private val binding: DB

    init {
        // The no-title feature must be requested before any content is set, so it is done here,
        // before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with no parent; it becomes the dialog's content only in onCreate.
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), layoutRes, null, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.log("onCreate()")
        // onBind runs before the view is attached, so a subclass can set dialog flags and bind
        // data before it is shown.
        onBind(binding)
        setContentView(binding.root)

        // toInt turns the Long ARGB literal into the signed Int that ColorDrawable takes.
        window?.run { setBackgroundDrawable(ColorDrawable(0xBFFFFFFF.toInt())) }
        // Full width, full screen height
        window?.apply {
            attributes?.apply {
                val dm = DisplayMetrics()
                window?.windowManager?.defaultDisplay?.getMetrics(dm)
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // The height is the default display's height in pixels, not MATCH_PARENT.
                height = dm.heightPixels
            }
        }
        // The observer is registered only for lifecycle-aware contexts; with any other context,
        // the lifecycle methods below are never called.
        if(ctx is LifecycleOwner){
            (ctx as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        logger.log("onDestroy()")
        // Dismisses when the owner is destroyed, so the dialog is not left attached to a finished
        // host.
        dismiss()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(){
        logger.log("onResume()")
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(){
        logger.log("onPause()")
    }

    abstract fun onBind(binding: DB)
}
