/*
 * Base for an ad SDK integration. setup stores the Application and AdSdkConfig, registers an
 * ActivityTracker built from the subclass's listener and callback, and pre-initializes Umeng. It
 * must run before initSdk, canInit, destroy-time music release aside, or unregister, because these
 * read the stored application. initSdk records init timing, optionally loads AdConfig and
 * initializes Umeng. start2 starts HTMonitor, music and a timer calling the subclass's loadAds
 * every five seconds. onPause, onResume and destroy act only on ad slots that are non-null; none
 * of the slots is assigned in this class.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.music.MusicPlayer;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

import adutil.AdLog;
import adutil.AdUtils;
import adutil.DebugFlags;
import adutil.PrivacyHelper;

import app.ads.bridge.AdBannerHost;
import app.ads.bridge.AdRewardHost;
import bridge.AppOpenAd;
import app.ads.bridge.BannerAd;
import app.ads.bridge.BannerAd2;
import bridge.DrawAd;
import bridge.FullScreenAd;
import bridge.OpenAd;
import bridge.OverlayAd;
import app.ads.bridge.PopupAdHost;

import adapi.AdSdkConfig;

import tracking.SdkRegistry;

public abstract class AdSdkBase {
    public static final String TAG = "HT_AD_" + AdSdkBase.class.getSimpleName();

    public void initConfig(Application app) {
        AdConfig.initApplication(app);
    }

    public AdBannerHost getBannerHost() {
        return interstitialAd;
    }

    public AdBannerHost getFeedAd() {
        return feedAd;
    }

    // 原生自渲染广告
    public DrawAd getDrawAd() {
        return drawAd;
    }

    public BannerAd getSplashAd() {
        return splashAd;
    }

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public OpenAd getOpenAd() {
        return openAd;
    }

    public BannerAd getNativeAd() {
        return nativeAd;
    }

    public OverlayAd getFloatAd() {
        return floatAd;
    }

    public OverlayAd getGameBoxAd() {
        return gameBoxAd;
    }

    public BannerAd2 getBannerAd() {
        return bannerAd;
    }

    public BannerAd2 getVideoAd() {
        return videoAd;
    }

    public PopupAdHost getPopupHost() {
        return rewardAd;
    }

    public AdRewardHost getRewardHost() {
        return exitAd;
    }

    public FullScreenAd getFullScreenAd() {
        return fullScreenAd;
    }

    public Timer timer;
    public TimerTask timerTask;

    /**
     * Passes initConfig as true, so AdConfig.loadConfig runs; initSdk reads the application stored
     * by setup, so setup must come first.
     */
    public void init(Context context, boolean isUIProcess) {
        initSdk(context, isUIProcess, true);
    }

    /**
     * Treats the caller as a non-UI process.
     */
    public void init(Context context) {
        init(context, false);
    }

    public void initSdk(Context context, boolean isUIProcess, boolean initConfig) {
        AdUtils.markInitStart(application.getApplicationContext());
        // Play time is counted from init; ActivityTracker may later reset playStartTime after a
        // long absence from the main activity.
        HTMonitor.playStartTime = System.currentTimeMillis();
        if (initConfig) {
            AdConfig.loadConfig(application.getApplicationContext(), isUIProcess);
        }
        // 友盟统计
        UMConfigure.init(application.getApplicationContext(), AdConfig.umengAppKey, AdConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        AdUtils.markInitEnd(application.getApplicationContext());
    }

    /**
     * Does nothing when DebugFlags.isEnabled() is false, in which case no timer is created and
     * loadAds is never scheduled.
     */
    public void start2(Activity context) {
        if (!DebugFlags.isEnabled()) {
            return;
        }

        HTMonitor.start();
        startTimer();
        MusicPlayer.getInstance().start(context);
    }

    /**
     * Returns true unconditionally in this base; subclasses can override it.
     */
    public boolean exitGame(Activity context) {
        return true;
    }

    public boolean canInit() {
        if (!DebugFlags.isEnabled()) {
            return false;
        }
        // Init is refused only when AdUtils.isRestricted holds and the channel is exactly
        // "toutiao" or starts with "bytedance". For example, "bytedance_cn" on a restricted device
        // gives false, and the same channel unrestricted gives true. On a restricted device
        // AdConfig.channel must be non-null, or startsWith throws.
        if (AdUtils.isRestricted(application.getApplicationContext()) && ("toutiao".equals(AdConfig.channel) || AdConfig.channel.startsWith("bytedance"))) {
            AdLog.log("ad not init, channel: " + AdConfig.channel);
            return false;
        }
        return true;
    }

    public abstract void loadAds();

    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                loadAds();
            }
        };
        // The first run is 5000 ms after scheduling and then every 5000 ms, on the Timer's own
        // background thread, so loadAds runs off the main thread.
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Each non-null slot is destroyed in turn, and then the shared MusicPlayer is released; the
     * slot fields keep their references afterwards.
     */
    public void destroy(Activity activity) {
        // The timer is stopped first, so no new loadAds() tick starts on ads being destroyed.
        cancelTimer();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        if (drawAd != null) {
            drawAd.destroy();
        }
        if (openAd != null) {
            openAd.destroy();
        }
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (videoAd != null) {
            videoAd.destroy();
        }
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        if (exitAd != null) {
            exitAd.destroy();
        }
        if (gameBoxAd != null) {
            gameBoxAd.destroy();
        }
        if (floatAd != null) {
            floatAd.destroy();
        }
        MusicPlayer.getInstance().release();
    }

    public void cancelTimer() {
        // Both references are nulled, so calling this again, or before startTimer, does nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public Application application;

    public Application getApplication() {
        return application;
    }

    /**
     * Only the banner, video, app-open, game-box and float slots are paused; onResume resumes the
     * same five slots in the same order.
     */
    public void onPause(Activity activity) {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        if (videoAd != null) {
            videoAd.pause();
        }
        if (appOpenAd != null) {
            appOpenAd.pause();
        }
        if (gameBoxAd != null) {
            gameBoxAd.pause();
        }
        if (floatAd != null) {
            floatAd.pause();
        }
        MusicPlayer.getInstance().pause();
    }

    public void onResume(Activity activity) {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        if (videoAd != null) {
            videoAd.resume();
        }
        if (appOpenAd != null) {
            appOpenAd.resume();
        }
        if (gameBoxAd != null) {
            gameBoxAd.resume();
        }
        if (floatAd != null) {
            floatAd.resume();
        }
        MusicPlayer.getInstance().resume();
    }

    public void notifyStart(Activity activity) {
        if (listener != null) {
            listener.onStarted(activity);
        }
    }

    /**
     * Reports the stop through the listener's onDestroyed; nothing happens when setup was given a
     * null listener.
     */
    public void notifyStop(Activity activity) {
        if (listener != null) {
            listener.onDestroyed(activity);
        }
    }

    public ActivityTracker activityTracker;

    // 广告相关
    public AdBannerHost interstitialAd;
    public AdBannerHost feedAd;
    public PopupAdHost rewardAd;
    public DrawAd drawAd;
    public BannerAd splashAd;
    public AppOpenAd appOpenAd;
    public OpenAd openAd;
    public BannerAd nativeAd;
    public OverlayAd floatAd; // 悬浮窗广告
    public OverlayAd gameBoxAd;   // 游戏盒广告
    public BannerAd2 bannerAd;
    public BannerAd2 videoAd;
    public FullScreenAd fullScreenAd;  // 通用全屏广告

    public AdRewardHost exitAd;    // 退出广告

    public AdSdkConfig listener;

    public AdSdkConfig getListener() {
        return listener;
    }

    /**
     * Set once in setup from whether privacy terms were already accepted at that moment; this
     * class does not recompute it.
     */
    public boolean initialized;
    /**
     * Both factories are called inside setup while the tracker is built, before AdConfig.prepare
     * runs.
     */
    public abstract ActivityTracker.ActivityStateListener createListener();
    public abstract ActivityTracker.ActivityIdleCallback createActivityCallback();

    public void setup(Application application, AdSdkConfig listener) {
        this.application = application;
        this.listener = listener;
        activityTracker = new ActivityTracker(AdConfig.mainActivity, createListener(), createActivityCallback());
        AdConfig.prepare(application.getApplicationContext());
        // From here on every activity lifecycle event in the app reaches the tracker until
        // unregister removes it.
        application.registerActivityLifecycleCallbacks(activityTracker);
        SdkRegistry.getInstance().initTracking(application);
        initialized = PrivacyHelper.isPrivacyAccepted(application);
        // Only pre-initializes Umeng; the full UMConfigure.init happens later in initSdk with the
        // same key and channel.
        UMConfigure.preInit(application.getApplicationContext(), AdConfig.umengAppKey, AdConfig.channel);
    }

    /**
     * Requires setup first, since application and activityTracker are only assigned there.
     */
    public void unregister() {
        application.unregisterActivityLifecycleCallbacks(activityTracker);
    }
}
