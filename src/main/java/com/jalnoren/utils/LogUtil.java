/*
 * Sends debug and error messages to the platform log under one shared tag.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * Description : 日志
 */
public class LogUtil {
    private static final String TAG = "jalnoren";

    public static void t(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
