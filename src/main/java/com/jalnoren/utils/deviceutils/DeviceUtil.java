/*
 * Reads the device's ANDROID_ID from secure settings through the given context's content resolver.
 */
package com.jalnoren.utils.deviceutils;

import android.content.Context;
import android.provider.Settings;

/**
 * Description : 设备信息
 */
public class DeviceUtil {

    /** 设备的标识：应用能读取的 ANDROID_ID */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
