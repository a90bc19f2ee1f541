/*
 * Only stores and logs the key and channel; init ignores pushSecret, which Umeng's real SDK uses
 * for push.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's statistics SDK: it sends nothing, only records and logs what it was given.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        preInitialized = true;
        Log.i(TAG, "preInit, appKey: " + appKey + ", channel: " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
        Log.i(TAG, "init, appKey: " + appKey + ", channel: " + channel + ", deviceType: " + deviceType);
    }
}
