/*
 * Static facade that paces ad requests from the game and forwards them to the AdHost and AdHandler
 * given to init, which must run before any call that uses them. Insert, full-video and
 * reward-video calls share a one-second debounce on lastShowTime. Insert and full video also
 * respect a cooldown measured from HTMonitor.lastAdTime. Scene triggers are debounced at 300 ms,
 * then counted per scene on a single worker thread, which picks an ad type and either shows it
 * directly (scene "0") or posts it to the handler after a shared scene cooldown.
 */
package com.ht.adsdk.ya;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.core.config.HTConfig;
import com.ht.adsdk.core.config.HTMonitor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import adutil.SceneAdHelper;
import adutil.AdLog;
import adutil.PrefsUtil;

import admanager.AdHandler;
import app.ads.bridge.AdHost;

public class Ads {

    private static final String TAG = "HT_AD_" + Ads.class.getSimpleName();
    private static final String GAME_CONTROLLER_CLAZZ_NAME = "com.ht.adsdk.ya.GameController";

    /**
     * Per-kind show counters that only grow; they drive the first-popup, every-Nth and
     * minimum-count choices below.
     */
    private static int insertCount = 0;
    private static int fullVideoCount = 0;
    private static int rewardVideoCount = 0;
    private static long lastShowTime = 0;
    private static long lastTriggerTime = 0;
    private static String currScene;
    /**
     * Set by init from whether the GameController class can be loaded; pause reflects into it only
     * when this is true.
     */
    public static boolean hasGameController = false;

    private static AdHost mAdManager;
    private static AdHandler mHTHandler;
    //保存激励视频回调的参数
    public static ArrayList<Object> rewardArgs;

    public static void init(AdHost adManager, AdHandler handler) {

        mAdManager = adManager;
        mHTHandler = handler;

        try {
            Class.forName(GAME_CONTROLLER_CLAZZ_NAME);
            hasGameController = true;
        } catch (ClassNotFoundException e) {
            hasGameController = false;
        }
    }

    /**
     * Returns false while no more than getInsertCoolDown() whole seconds have passed since the
     * last ad. For example, a cooldown of 30 with 30.9 s elapsed gives an interval of 30, which is
     * still blocked. A passing check also clears the pending-ad count.
     */
    private static boolean insertCoolDown() {

        if (HTConfig.params.getInsertCoolDown() > 0) {

            //间隔时间内不触发
            long interval = (System.currentTimeMillis() - HTMonitor.lastAdTime) / 1000;
            if (interval <= HTConfig.params.getInsertCoolDown()) {
                return false;
            }
        }

        //重置计数
        if (HTMonitor.pendingAdCount.get() > 0) {
            HTMonitor.pendingAdCount.set(0);
        }

        return true;
    }

    //------------------------对外接口--------------------------------

    public static boolean exit(Activity activity) {
        // Delegates entirely to the host, so it throws if init has not set mAdManager;
        // GameActivity treats true as exit handled.
        return mAdManager.exitGame(activity);
    }

    public static void pause() {
        try {
            if (hasGameController) {
                Class.forName(GAME_CONTROLLER_CLAZZ_NAME).getMethod("pause").invoke(null);
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            AdLog.w("tryPause fail. msg=" + e.getMessage());
        }
    }

    public static void showInsert() {
        AdLog.d(TAG, "showInsert by ads.");
        // Calls within 1 s of any insert, full-video or reward show are dropped before anything is
        // counted.
        if ((System.currentTimeMillis() - lastShowTime) < 1000)
            return;

        lastShowTime = System.currentTimeMillis();
        if (!insertCoolDown()) {
            return;
        }
        insertCount++;

        HTMonitor.showState = 0;

        // The first passing call may become a popup. Otherwise every Nth call uses the interval ad
        // type, so an interval of 3 sends calls 3, 6 and 9 there, and the rest use the plain
        // insert type. An interval of 0 or less turns off the Nth rule.
        if (insertCount == 1 && HTConfig.params.isInsertFirstPopup()) {
            mAdManager.getPopupHost().showPopup(false);
        } else if (HTConfig.params.getInsertInterval() > 0 && insertCount % HTConfig.params.getInsertInterval() == 0) {
            mAdManager.handleScene(HTConfig.params.getInsertIntervalAdType());
        } else {
            mAdManager.handleScene(HTConfig.params.getInsertAdType());

        }
    }

    public static void showBanner() {
        AdLog.d(TAG, "showBanner by ads.");
        mAdManager.getBannerHost().showBanner();
    }

    public static void triggerBanner(boolean visible) {
        mAdManager.triggerBanner(visible);
    }

    public static void showComplexAd(Integer type) {
        AdLog.d(TAG, "showComplexAd by ads: " + type);
        mAdManager.handleScene(type);
    }

    public static void triggerScene(String scene) {
        AdLog.d(TAG, "triggerScene by ads.");

        // currScene is updated even when the debounce below drops the trigger.
        currScene = scene;
        if ((System.currentTimeMillis() - lastTriggerTime) < 300) {
            return;
        }

        lastTriggerTime = System.currentTimeMillis();
        // Scene "0" is never reported; other scenes are posted with code 28 and the scene name
        // when reporting is on.
        if (HTConfig.sceneReportEnabled && !scene.equals("0")) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("scene", scene);
            msg.setData(data);
            msg.what = 28;
            mHTHandler.sendMessage(msg, 0);
        }

        // Counting and ad selection run on the pool's single thread, one trigger at a time, so
        // the plain HashMap triggerSceneMap is never touched by two threads at once.
        sThreadPoolExecutor.execute(() -> {

            //累计该场景的触发次数
            Integer times = triggerSceneMap.get(scene);
            // A scene's count is 1 on its first trigger; each skip path below puts times - 1 back,
            // so a suppressed trigger does not count.
            times = (times == null ? 0 : times) + 1;
            triggerSceneMap.put(scene, times);

            int adType = SceneAdHelper.getComplexAdTypeByScene(scene, times, triggerSceneMap);
            AdLog.d(TAG, "getComplexAdTypeByScene, scene: " + scene + ", times: " + times + ", adType: " + adType);

            // An ad type of 0 stops here without rolling back the count.
            if (adType == 0) return;

            // Scene "0" is shown through the reward host on this thread; other scenes go to the
            // handler.
            if (scene.equals("0")) {

                //冷却中不展示
                if (HTConfig.params.getSceneMode() == 2) {
                    // The required gap grows with the count: on the 3rd trigger, at least 15000 ms
                    // must have passed since the last ad.
                    long interval = System.currentTimeMillis() - HTMonitor.lastAdTime;
                    if (interval < times * 5000L) {
                        triggerSceneMap.put(scene, times - 1);
                        return;
                    }
                }

                // The ad is shown only when no ads are pending. In scene mode 2 with a scene
                // cooldown, the cooldown clock is then restarted, so other scenes wait the full
                // period.
                if (HTMonitor.pendingAdCount.get() <= 0) {
                    mAdManager.getRewardHost().showAd(adType);
                    if (HTConfig.params.getSceneMode() == 2) {
                        if (HTConfig.params.getSceneCoolDown() > 0) {
                            HTMonitor.sceneCdStart = System.currentTimeMillis();
                            HTMonitor.sceneCdDuration = 0;

                            AdLog.d(TAG, "scene cd duration reset");
                        }
                    }
                }

            } else {

                //重置计数
                if (HTMonitor.pendingAdCount.get() > 0) {
                    HTMonitor.pendingAdCount.set(0);
                }

                if (HTConfig.params.getSceneCoolDown() > 0) {

                    // For example, 2500 ms since sceneCdStart adds 2 to sceneCdDuration and moves
                    // sceneCdStart forward 2000 ms, leaving 500 ms to carry into the next trigger.
                    long durationInMillis = System.currentTimeMillis() - HTMonitor.sceneCdStart;
                    // Whole seconds are added; the sub-second remainder stays in sceneCdStart, so
                    // triggers under 1s apart still add up to the cooldown.
                    HTMonitor.sceneCdDuration += (durationInMillis / 1000);
                    HTMonitor.sceneCdStart += durationInMillis / 1000 * 1000;

                    // Skipped triggers keep their accumulated seconds; only a trigger that reaches
                    // the cooldown resets the sum to 0.
                    if (HTMonitor.sceneCdDuration < HTConfig.params.getSceneCoolDown()) {
                        triggerSceneMap.put(scene, times - 1);
                        AdLog.d(TAG, "skip trigger by scene cd, duration: " + HTMonitor.sceneCdDuration);
                        return;
                    }

                    HTMonitor.sceneCdDuration = 0;
                    AdLog.d(TAG, "scene cd duration reset");
                }

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("adType", adType);
                msg.setData(data);
                // The chosen ad type goes to the handler under code 27.
                msg.what = 27;
                mHTHandler.sendMessage(msg, 0);
            }
        });
    }

    public static void showFullVideo() {
        AdLog.d(TAG, "showFullVideo by ads.");

        if ((System.currentTimeMillis() - lastShowTime) < 1000)
            return;

        lastShowTime = System.currentTimeMillis();
        if (!insertCoolDown()) {
            return;
        }
        fullVideoCount++;

        HTMonitor.showState = 0;

        // Same gating as showInsert, but with no every-Nth rule.
        if (fullVideoCount == 1 && HTConfig.params.isFullVideoFirstPopup()) {
            mAdManager.getPopupHost().showPopup(false);
        } else {
            mAdManager.handleScene(HTConfig.params.getFullVideoAdType());
        }
    }


    public static String getChannel() {
        return HTConfig.channel;
    }

    public static String getNN() {
        return HTConfig.nn;
    }

    public static boolean isReview() {
        return HTConfig.isReview();
    }

    public static void showRewardVideo(ArrayList<Object> args) {
        AdLog.d(TAG, "showRewardVideo by ads.");

        // A debounced call reports failure right away instead of being silently dropped, and it
        // does not raise the count.
        if ((System.currentTimeMillis() - lastShowTime) < 1000) {
            AdsListener.showRewardVideoFailure(args);
            return;
        }

        lastShowTime = System.currentTimeMillis();
        rewardVideoCount++;

        HTMonitor.showState = 0;

        //当次数达到后通知弹窗提醒
        if (rewardVideoCount > HTConfig.params.getRewardMinCount()) {
            // The popup runs only after more than getRewardMinCount() calls; with a minimum of 2,
            // the third call is the first to reach it. The args are kept in the public rewardArgs
            // field because showPopup takes only its flag.
            rewardArgs = args;
            mAdManager.getPopupHost().showPopup(true);
        } else {
            AdsListener.showRewardVideoFailure(args);
        }
    }

    public static void showRewardNotReadyTip() {
        mAdManager.getPopupHost().showNotReadyTip();
    }

    public static Long getEnterAppTimes() {
        // Reads a stored long that defaults to 0 when absent; init must have run so the
        // application context is available.
        return PrefsUtil.getLong(mAdManager.getApplication().getApplicationContext(), "KEY_ENTER_APP_TIMES", 0L);
    }

    /**
     * Per-scene trigger counts, read and written only inside the worker task in triggerScene and
     * also handed to SceneAdHelper.
     */
    private static final Map<String, Integer> triggerSceneMap = new HashMap<>();
    /**
     * One core thread, so tasks from triggerScene run one at a time and in order.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new SdkThreadFactory());

    /**
     * Makes the daemon worker for sThreadPoolExecutor, so the worker never keeps the process
     * alive, and logs any exception that escapes a task.
     */
    public static class SdkThreadFactory implements ThreadFactory {
        private SdkThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HT:Ads:shared");
            thread.setDaemon(true);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setUncaughtExceptionHandler((t, e) -> AdLog.e("Caught unhandled exception", e));
            return thread;
        }
    }

    /**
     * Posts a bare message code to the handler, with the same second argument of 0 used elsewhere.
     */
    public static void sendAdMessage(int what) {
        mHTHandler.sendEmptyMessage(what, 0);
    }

    public static String getCurrScene() {
        return currScene;
    }

    //完成时回调
    public static native void showRewardVideoComplete();

    //激励视频异常回调
    public static native void showRewardVideoFailure();

    //激励奖励回调
    public static native void showGameNewReward(int rewardAmount);
}
