package com.melsarel.calendar.common.util;

import android.os.Handler;
import android.os.Looper;

import com.bratato.sdk.common.thread.TaskExecutor;

/**
 * Background work runs on the shared pool of TaskExecutor; UI work runs on the main thread.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * run() on a background thread, then postRun(result) on the main thread.
     */
    public abstract static class Task<T> {
        protected abstract T run();

        protected void postRun(T result) {
        }
    }

    public static void execute(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }

    public static <T> void execute(final Task<T> task) {
        TaskExecutor.execute(() -> {
            final T result = task.run();
            runOnMainThread(() -> task.postRun(result));
        });
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, else it is posted there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

    public static String getThreadName() {
        return getCurrentThreadName();
    }
}
