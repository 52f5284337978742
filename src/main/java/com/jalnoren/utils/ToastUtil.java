/*
 * Shows a short toast from any thread by routing it through UIUtil to the main thread.
 */
package com.jalnoren.utils;

import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * Description : 提示
 */
public class ToastUtil {

    public static void toastShort(final String msg) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
