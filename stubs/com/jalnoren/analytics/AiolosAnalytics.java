package com.jalnoren.analytics;

import android.content.Context;
import android.util.Log;

import com.jalnoren.utils.deviceutils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Aiolos analytics service, which can't be had here:
 * every event it is given is written to Android's log under the tag "AiolosAnalytics".
 */
public class AiolosAnalytics {
    private static final String TAG = "AiolosAnalytics";
    private static AiolosAnalytics instance;
    private final Map<String, Long> startTimes = new HashMap<>();

    public static synchronized AiolosAnalytics get() {
        if (instance == null) {
            instance = new AiolosAnalytics();
        }
        return instance;
    }

    public synchronized void startEvent(String id, String label) {
        startTimes.put(id, System.currentTimeMillis());
        Log.i(TAG, "start " + id + " " + label);
    }

    public synchronized void endEvent(String id) {
        Long start = startTimes.remove(id);
        Log.i(TAG, "end " + id + (start == null ? " (not started)" : " after " + (System.currentTimeMillis() - start) + " ms"));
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
