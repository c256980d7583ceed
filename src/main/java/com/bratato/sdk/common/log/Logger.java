/*
 * Wraps android.util.Log under a fixed tag: debug, print and the one-argument log write at debug
 * level, info writes at info level, and both error methods and the two-argument log write at error
 * level.
 */
package com.bratato.sdk.common.log;

import android.util.Log;

/**
 * A tagged logger: Logger.create("MMS:Home").info("...").
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag) {
        return create(tag);
    }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void log(String msg) {
        debug(msg);
    }

    public void print(String msg) {
        debug(msg);
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public void log(String msg, Throwable t) {
        error(msg, t);
    }
}
