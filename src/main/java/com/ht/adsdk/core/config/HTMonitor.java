package com.ht.adsdk.core.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run-time state of the ad layer; times are System.currentTimeMillis().
 */
public class HTMonitor {
    public static long playStartTime;
    public static long leaveTime;
    public static long backgroundTime;
    public static long lastAdTime;
    public static long sceneCdStart;
    public static long sceneCdDuration;
    public static long tickCount;

    public static int testStage;
    public static int showState;
    public static int timedAdCount;
    public static int currentScene;

    public static final AtomicInteger startedCount = new AtomicInteger();
    // Shows asked for while their unit still loads.
    public static final AtomicInteger pendingAdCount = new AtomicInteger();
    // Ads on screen.
    public static final AtomicInteger showingAdCount = new AtomicInteger();

    private static boolean timerOn;

    public static void start() {
        timerOn = true;
    }

    public static boolean isTimerOn() {
        return timerOn;
    }

    /**
     * True once the insert cool down has passed since both the last ad and the play start.
     */
    public static boolean canShowTimedAd() {
        // 1000L keeps the product in long. Example: 30 s gives 30000 ms; a zero lastAdTime never
        // blocks.
        long coolDown = HTConfig.params.getInsertCoolDown() * 1000L;
        long now = System.currentTimeMillis();
        // Both gaps must reach the cool down, so a recent play start blocks even with no ad shown
        // yet.
        return now - lastAdTime >= coolDown && now - playStartTime >= coolDown;
    }
}
