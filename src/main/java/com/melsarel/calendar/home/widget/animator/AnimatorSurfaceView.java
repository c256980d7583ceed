/*
 * Runs layered animations on a transparent surface drawn above the window, using one background
 * thread. start, pause and stop switch a shared volatile state and pass the change on to every
 * layer. surfaceCreated records the size and queues run(), which waits on pauseLock while paused,
 * draws frames while running, and returns on STOP or when the surface is destroyed. Layers live in
 * a map guarded by its own lock. The draw thread copies that map only when the dirty flag is set,
 * then draws every layer each frame in insertion order, shifted by the offsets from setOffset.
 */
package com.melsarel.calendar.home.widget.animator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bratato.sdk.common.log.Logger;
import com.melsarel.calendar.home.widget.animator.layer.CatAnimator;
import com.melsarel.calendar.home.widget.animator.anim.SurfaceAnimator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 动画视图。
 */
public class AnimatorSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final Logger log = Logger.create("MMS:AnimatorSurfaceView");
    private SurfaceHolder holder;

    /**
     * Surface size, read once in surfaceCreated; surfaceChanged does not update it.
     */
    private int width;
    private int height;

    /**
     * This is a single thread. Each surfaceCreated queues run(), and a queued run starts only
     * after the previous one returns, which happens on STOP, zero size or surfaceDestroyed.
     */
    private ExecutorService executor;
    /**
     * Insertion order is draw order, so later layers paint over earlier ones; putting an existing
     * key replaces that layer in place.
     */
    private final Map<String, SurfaceAnimator> animators = new LinkedHashMap<>();

    /**
     * Starts as PAUSE, so a draw thread queued before start() waits instead of drawing.
     */
    private volatile AnimationState state = AnimationState.PAUSE;
    /**
     * Monitor that the paused draw thread waits on; start, stop and surfaceDestroyed notify it.
     */
    private final Object pauseLock = new Object();
    /**
     * addLayer() does not set this flag. Call markDirty() afterwards, or the draw thread keeps
     * drawing its old copy, which is initially empty.
     */
    private volatile boolean dirty = false;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the draw loop runs only while it is
     * true.
     */
    private volatile boolean surfaceAlive = false;

    /**
     * Written by setOffset from any thread and read on every frame. offsetY also moves every layer
     * except CatAnimator down by offsetY × 50 px, so 0.2 gives 10 px.
     */
    private volatile float offsetX;
    private volatile float offsetY;
    private volatile float offsetZ;

    public AnimatorSurfaceView(Context context) {
        super(context);
        init();
    }

    public AnimatorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatorSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        log.debug("init()");
        executor = Executors.newSingleThreadExecutor();
        holder = getHolder();
        holder.addCallback(this);

        // Keeps the surface above the window, and the transparent format lets views show through
        // wherever a frame is cleared.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * A layer added while the state is RUNNING is not started by start(), which acts only on a
     * change into RUNNING.
     */
    public AnimatorSurfaceView addLayer(String key, SurfaceAnimator animator) {
        log.debug("addLayer()");
        synchronized (animators) {
            this.animators.put(key, animator);
        }
        return this;
    }

    /**
     * 恢复
     */
    public AnimatorSurfaceView resume() {
        log.debug("resumeAnimation(): ");
        return start();
    }

    /**
     * 开始动画。
     */
    public AnimatorSurfaceView start() {
        // Does nothing when the map is empty, so the state stays PAUSE or STOP. Setting RUNNING
        // and notifying wakes a paused draw loop, but after STOP the loop has already returned,
        // and only a new surfaceCreated queues another.
        log.debug("startAnimation(): RUNNING:" + (state == AnimationState.RUNNING));
        // 动画暂停和停止恢复动画，
        if (state != AnimationState.RUNNING) {
            synchronized (animators) {
                if (animators.size() > 0) {
                    state = AnimationState.RUNNING;

                    synchronized (pauseLock) {
                        pauseLock.notifyAll();
                    }

                    // 重新开启动画。
                    for (Map.Entry<String, SurfaceAnimator> entry : animators.entrySet()) {
                        if (entry != null && entry.getValue() != null) {
                            entry.getValue().start();
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * 停止动画。
     */
    public AnimatorSurfaceView stop() {
        // Each layer is paused and then stopped.
        log.debug("stopAnimation(): STOP: " + (state == AnimationState.STOP));
        // 重复不执行。
        if (state != AnimationState.STOP) {
            state = AnimationState.STOP;
            // wakes a paused draw thread, so that it ends
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }

            // 停止动画
            synchronized (animators) {
                if (animators.size() > 0) {
                    for (Map.Entry<String, SurfaceAnimator> entry : animators.entrySet()) {
                        if (entry != null && entry.getValue() != null) {
                            entry.getValue().pause();
                            entry.getValue().stop();
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * 标记动画集合已改变，绘制线程下一轮会重新复制一份再绘制。
     */
    public AnimatorSurfaceView markDirty() {
        dirty = true;
        return this;
    }

    /**
     * @return 返回当前动画的状态。
     */
    public AnimationState getState() {
        return state;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detached view has shut its executor down, and a shut-down executor rejects execute(),
        // so surfaceCreated after reattaching needs a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown() does not interrupt the loop; a running run() continues until STOP or
        // surfaceDestroyed.
        executor.shutdown();
    }

    /**
     * 绘制线程：PAUSE 时等待，RUNNING 时逐帧绘制，STOP 时退出。
     */
    @Override
    public void run() {
        // With no size known, no frames are drawn until the next surfaceCreated queues run()
        // again.
        if (width == 0 || height == 0) {
            return;
        }

        // 当前执行的动画 可能会被修改。
        final Map<String, SurfaceAnimator> drawAnimators = new LinkedHashMap<>();

        while (state != AnimationState.STOP && surfaceAlive) {
            synchronized (pauseLock) {
                // Waiting in a loop re-checks the condition after every wake, so the thread leaves
                // only when the state changes or the surface goes away.
                while (state == AnimationState.PAUSE && surfaceAlive) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                    }
                    log.debug("暂停。 wait内部循环");
                }
            }

            // A pause() issued during a frame takes effect on the next loop pass, after that frame
            // is posted.
            if (state == AnimationState.RUNNING) {
                if (dirty) {
                    log.debug("内容改变");
                    // 同步。
                    synchronized (animators) {
                        // The copy lets frames be drawn without holding the animators lock, so
                        // addLayer() from another thread never changes the map mid-frame.
                        drawAnimators.clear();
                        Set<Map.Entry<String, SurfaceAnimator>> entries = animators.entrySet();
                        for (Map.Entry<String, SurfaceAnimator> entry : entries) {
                            drawAnimators.put(entry.getKey(), entry.getValue());
                        }
                        dirty = false;
                    }
                }

                if (drawAnimators.size() > 0) {
                    // 绘制。
                    Set<Map.Entry<String, SurfaceAnimator>> entries = drawAnimators.entrySet();
                    // 初始化位置。
                    for (Map.Entry<String, SurfaceAnimator> entry : entries) {
                        // Each layer receives the surface size once, before its first drawn frame;
                        // clearing needsInit keeps later frames from initialising it again.
                        if (entry != null && entry.getValue() != null && entry.getValue().needsInit) {
                            entry.getValue().init(width, height);
                            entry.getValue().needsInit = false;
                        }
                    }

                    /*
                     * 绘制
                     */
                    Canvas canvas;
                    // Hardware canvases exist from API 26. A null canvas from either call skips
                    // the frame.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        canvas = holder.lockHardwareCanvas();
                    } else {
                        canvas = holder.lockCanvas();
                    }

                    if (canvas != null) {
                        // 清空画布
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        for (Map.Entry<String, SurfaceAnimator> entry : entries) {
                            if (entry != null && entry.getValue() != null) {
                                // save and restore keep one layer's translation from carrying into
                                // the next layer.
                                canvas.save();
                                if (!(entry.getValue() instanceof CatAnimator)){
                                    // CatAnimator 不随偏移平移
                                    canvas.translate(0, offsetY * 50) ;
                                }
                                // 动画绘制前。
                                entry.getValue().prepareDraw();
                                // 绘制
                                entry.getValue().draw(canvas, offsetX, offsetY, 0.0F);
                                canvas.restore();
                            }
                        }
                        // Posts the finished frame to the surface.
                        holder.unlockCanvasAndPost(canvas);
                    }

                }
            }
        }
        log.debug("停止。");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        log.debug("surfaceChanged()");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log.debug("surfaceCreated()");
        width = getWidth();
        height = getHeight();
        surfaceAlive = true;
        // Forces the new run() to copy the current layers.
        dirty = true;
        executor.execute(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        log.debug("surfaceDestroyed()");
        // Ends the draw loop and wakes it if it is paused. The state is left as it is, so a later
        // surfaceCreated continues in the same state.
        surfaceAlive = false;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * 暂停
     */
    public AnimatorSurfaceView pause() {
        // Does not notify: a running loop sees PAUSE on its next pass and then waits.
        log.debug("pauseAnimation(): PAUSE: " + (state == AnimationState.PAUSE));
        if (state != AnimationState.PAUSE) {
            state = AnimationState.PAUSE;

            synchronized (animators) {
                if (animators.size() > 0) {
                    for (Map.Entry<String, SurfaceAnimator> entry : animators.entrySet()) {
                        if (entry != null && entry.getValue() != null) {
                            entry.getValue().pause();
                        }
                    }
                }
            }
        }
        return this;
    }

    public void setOffset(float x, float y, float z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public enum AnimationState {
        RUNNING,
        PAUSE,
        STOP,;
    }
}
