/*
 * Runs submitted tasks on one shared cached thread pool, which creates threads as needed and
 * reuses idle ones.
 */
package com.bratato.sdk.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class TaskExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
