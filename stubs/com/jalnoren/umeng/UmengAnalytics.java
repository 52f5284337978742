package com.jalnoren.umeng;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics service, which can't be had here:
 * every event it is given is written to Android's log under the tag "UmengAnalytics".
 */
public class UmengAnalytics {
    private static final String TAG = "UmengAnalytics";
    private static UmengAnalytics instance;

    public static synchronized UmengAnalytics get() {
        if (instance == null) {
            instance = new UmengAnalytics();
        }
        return instance;
    }

    public void sendEventWithMap(String id, String key, String value) {
        Log.i(TAG, "event " + id + " " + key + "=" + value);
    }
}
