/*
 * Main-thread helpers plus the default locale's language code, such as en or fr.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Description : 主线程与界面相关
 */
public class UIUtil {

    /** 在主线程执行：当前就是主线程时立即执行 */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postTaskSafely(task);
        }
    }

    public static void postTaskSafely(Runnable task) {
        // A new Handler on the main looper queues the task for later, even when called from the
        // main thread itself.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
