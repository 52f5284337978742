package com.jalnoren.analytics;

import android.content.Context;
import android.util.Log;

import com.jalnoren.utils.deviceutils.DeviceUtil;

/**
 * Stand-in for the Aiolos analytics service, which can't be had here:
 * every event it is given is written to Android's log under the tag "AiolosAnalytics".
 */
public class AiolosAnalytics {
    private static final String TAG = "AiolosAnalytics";
    private static AiolosAnalytics instance;

    public static synchronized AiolosAnalytics get() {
        if (instance == null) {
            instance = new AiolosAnalytics();
        }
        return instance;
    }

    public void startEvent(String id, String label) {
        Log.i(TAG, "start " + id + " " + label);
    }

    public void endEvent(String id) {
        Log.i(TAG, "end " + id);
    }

    public void viewActivating(String page) {
        Log.i(TAG, "view " + page);
    }

    public void recordEvent(String id, String key, String value) {
        Log.i(TAG, "event " + id + " " + key + "=" + value);
    }

    public String getAndroidId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
