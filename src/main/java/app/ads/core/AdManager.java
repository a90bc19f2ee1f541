package app.ads.core;

import exempt.ExemptActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.core.config.AdConfigStore;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.ya.Ads;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Random;

import app.ads.AdSdkBase;
import app.ads.ActivityTracker;
import app.ads.bridge.AdHost;
import app.ads.bridge.BannerAd;
import app.ads.bridge.BannerAd2;
import app.ads.bridge.PopupAdHost;

import adunit.AdConfigReporter;
import adunit.AdStatsReporter;
import adunit.AdTimer;
import adunit.InterstitialAd;
import adunit.NativeAdLoader;
import adunit.PopupAd;
import adunit.SplashAdLoader;
import adunit.TemplateAd;

import adschedule.AdScheduler;

import adutil.AdLog;
import adutil.DebugFlags;

import review.ReviewMode;

import report.ReporterRegistry;

import adapi.AdCloseListener;
import adapi.AdEventListener;
import adapi.AdSdkConfig;
import adapi.FullScreenAdListener;

/**
 * Singleton that owns every ad unit. It routes scene numbers to units and chains follow-up ads
 * from each unit's close callback.
 */
public class AdManager extends AdSdkBase implements AdHost {
    public static final AdManager INSTANCE = new AdManager();
    public BannerAd2 bannerAd2;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs five seconds after start2 through a main-thread Handler, so the game's first activity
     * comes up before the login UI.
     */
    private void delayLogin(Activity activity) {
        login(activity);
    }

    @Override
    public void initConfig(Application application) {
        super.initConfig(application);
        // The WebView suffix has to be set before any WebView is created in this process, so it
        // comes before Ads.init.
        setWebViewDataSuffix();
        Ads.init(getInstance(), AdScheduler.getInstance());
    }

    @Override
    public void destroy(Activity activity) {
        super.destroy(activity);
        if (bannerAd2 != null) {
            bannerAd2.destroy();
        }
    }

    public boolean canExit(Integer i) {
        return true;
    }

    @Override
    public boolean exitGame(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, AdManager::onExitCode);
        return true;
    }

    /**
     * The process is killed only for result code 10001; any other code leaves the app running.
     */
    public static void onExitCode(int code) {
        if (code == 10001) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Idle callback for activities. Launches the splash ad only when the splash mode is 2, the app
     * is not in review, and the activity is not exempt.
     */
    private void showSplashIfNeeded(Activity activity) {
        if (activity instanceof ExemptActivity) return;
        if (AdConfigStore.isReviewing()) return;
        AdUnitIdConfig adConfig = AdConfigStore.unitConfig;
        // equals(2) boxes the literal, so this also works if getSplashMode returns an Integer.
        if (adConfig == null || !adConfig.getSplashMode().equals(2)) return;
        HTSplashActivity.launch(application);
    }

    /**
     * Called once per timer tick. The divisions by 5000 below assume one tick every 5 seconds;
     * an interval under 5 seconds fires on every tick.
     */
    @Override
    public void loadAds() {
        if (!HTMonitor.isTimerOn()) return;
        // The counter advances even when nothing is shown, so the interval checks below stay
        // aligned with elapsed time.
        HTMonitor.tickCount++;
        // Defaults to 30 s when the interval is null or not positive. Example: an interval of 60
        // gives 60000 ms, which fires every 12 ticks.
        long intervalInMillis = 30000;
        if (AdConfigStore.unitConfig.getInterstitialInterval() != null && AdConfigStore.unitConfig.getInterstitialInterval() > 0) {
            intervalInMillis = AdConfigStore.unitConfig.getInterstitialInterval() * 1000L;
        }
        if (interstitialAd.isEnabled() &&
                (HTMonitor.tickCount % Math.max(1, intervalInMillis / 5000)) == 0) {
            AdScheduler.getInstance().postEvent(6, 0L);
        }
        if (bannerAd.isEnabled() &&
                (HTMonitor.tickCount % Math.max(1, AdConfigStore.unitConfig.getBannerInterval() * 1000L / 5000)) == 0) {
            AdScheduler.getInstance().postEvent(17, 0L);
        }
        // No timed ad while another ad is on screen or while the app is in review. The refresh
        // events above are still posted.
        if (HTMonitor.showingAdCount.get() > 0)
            return;
        if (AdConfigStore.isReviewing())
            return;

        // If scene "0" is configured, it takes over the whole timed-ad flow.
        if (AdConfigStore.unitConfig.getSceneConfig() != null &&
                AdConfigStore.unitConfig.getSceneConfig().has("0")) {
            Ads.triggerScene("0");
        } else {
            if (HTMonitor.canShowTimedAd()) {
                HTMonitor.timedAdCount++;

                // Every getTimedAdCycle-th timed ad uses the cycle config. Example: with a cycle
                // of 3, counts 3, 6, 9 show the cycle ad and the rest show the normal one.
                if (AdConfigStore.unitConfig.getTimedAdCycle() > 0) {
                    if (HTMonitor.timedAdCount > 0 && (HTMonitor.timedAdCount % AdConfigStore.unitConfig.getTimedAdCycle()) == 0) {
                        exitAd.show(AdConfigStore.unitConfig.getCycleTimedAd());
                    } else {
                        exitAd.show(AdConfigStore.unitConfig.getTimedAd());
                    }
                } else {
                    exitAd.show(AdConfigStore.unitConfig.getTimedAd());
                }
            }
        }
    }

    @Override
    public ActivityTracker.ActivityIdleCallback createActivityCallback() {
        return this::showSplashIfNeeded;
    }

    @Override
    public ActivityTracker.ActivityStateListener createListener() {
        return new ActivityTracker.ActivityStateListener() {
            @Override
            public void onCreated(Activity activity) {
                start2(activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
                destroy(activity);
            }

            @Override
            public void onStarted(Activity activity) {
                notifyStart(activity);
            }

            @Override
            public void onPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onResumed(Activity activity) {
                onResume(activity);
            }

            @Override
            public void onStopped(Activity activity) {
                notifyStop(activity);
            }
        };
    }

    /**
     * Rebuilds every ad unit for the given activity. Each call replaces the previous instances,
     * and the close callbacks chain follow-up ads by the scene number that handleScene stored.
     */
    @Override
    public void start2(Activity topActivity) {
        super.start2(topActivity);
        // Reward unit. After it closes, the current scene picks the next ad.
        rewardAd = new PopupAd(topActivity, AdConfigStore.unitConfig.getPopupAdId(), new AdEventListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //激励广告关闭
                if (HTMonitor.showingAdCount.get() > 0)
                    return;
                if (HTMonitor.currentScene == 9) {
                    getInsertAd(AdManager.this).show();
                } else if (HTMonitor.currentScene == 14) {
                    scheduleNextAd(AdManager.this);
                } else if (HTMonitor.currentScene == 15) {
                    getFullVideoAd(AdManager.this).show();
                } else if (HTMonitor.currentScene == 18) {
                    showAdOrFallback(AdManager.this);
                } else if (HTMonitor.currentScene == 17) {
                    showRandomInsertAd(AdManager.this);
                } else if (HTMonitor.currentScene == 23) {
                    showAdOrFallback(AdManager.this);
                } else {
                    boolean followUp = false;
                    // For other scenes, a posted message of type 27 is sent only when there is no
                    // scene config or the reward was earned, and adType is non-zero.
                    if (AdConfigStore.unitConfig.getSceneConfig() == null || getPopupAd(AdManager.this).hasReward()) {
                        followUp = true;
                    }
                    if (followUp && AdConfigStore.unitConfig.getAdType() != 0) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("adType", AdConfigStore.unitConfig.getAdType());
                        msg.setData(bundle);
                        msg.what = 27;
                        // Delayed by 100 ms, which lets the close finish first.
                        AdScheduler.getInstance().postMessage(msg, 100);
                    }
                }
            }
        });
        // The full-video unit is stored in splashAd.
        splashAd = new InterstitialAd(AdEnums.AdType.FULL_VIDEO, topActivity, AdConfigStore.unitConfig.getFullVideoAdId(), new FullScreenAdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (HTMonitor.showingAdCount.get() > 0)
                    return;
                int scene = HTMonitor.currentScene;
                if (scene == 2) {
                    getInsertAdForBack(AdManager.this).show();
                } else if (scene == 13) {
                    scheduleNextAd(AdManager.this);
                } else if (scene == 16) {
                    getPopupAdForClose(AdManager.this).show(false);
                } else if (scene == 18 || scene == 24 || scene == 25) {
                    showAdOrFallback(AdManager.this);
                } else if (scene == 20) {
                    getInsertAdForClose(AdManager.this).show();
                }
            }
        });
        // The insert unit is stored in nativeAd.
        nativeAd = new InterstitialAd(AdEnums.AdType.INSERT, topActivity, AdConfigStore.unitConfig.getInsertAdId(), new FullScreenAdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (HTMonitor.showingAdCount.get() > 0)
                    return;
                int scene = HTMonitor.currentScene;
                if (scene == 19) {
                    scheduleNextAd(AdManager.this);
                } else if (scene == 20) {
                    scheduleNextAd(AdManager.this);
                } else if (scene == 17) {
                    showRandomInsertAd(AdManager.this);
                } else if (scene == 26 || scene == 27) {
                    showFallbackAd(AdManager.this);
                }
            }
        });

        // Template unit in the open-ad slot. Both close and failure re-show bannerAd2, which is
        // created just below, so the listener only runs after start2 finishes.
        appOpenAd = new TemplateAd(topActivity, AdConfigStore.unitConfig.getTemplateAdId(), true, new AdCloseListener() {
            @Override
            public void onAdFailed() {
                super.onAdFailed();
                // On failure the banner is restored without chaining any further ad.
                bannerAd2.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                bannerAd2.show();
                if (HTMonitor.showingAdCount.get() > 0)
                    return;
                int scene = HTMonitor.currentScene;
                if (scene == 21) {
                    getInsertAdForOpen(AdManager.this).show();
                } else if (scene == 23 || scene == 25) {
                    showInsertAd(AdManager.this);
                } else if (scene == 27 || scene == 24) {
                    showInsertAd(AdManager.this);
                }
            }

            @Override
            public void onAdClicked() {
                AdScheduler.getInstance().postEvent(40, 0);
            }
        });
        // Second template instance with the same ad id but false as the third argument. Its
        // listener adds no behaviour.
        bannerAd2 = new TemplateAd(topActivity, AdConfigStore.unitConfig.getTemplateAdId(), false, new AdCloseListener() {
        });
        interstitialAd = new AdTimer(topActivity);
        bannerAd = new NativeAdLoader(topActivity, AdConfigStore.unitConfig.getBannerAdId());
        fullScreenAd = new SplashAdLoader(topActivity);

        exitAd = new AdStatsReporter();
        // The previous start2 call's reporter is replaced in the registry, so each event is
        // reported once.
        ReporterRegistry.getInstance().removeReporter(drawAd);
        drawAd = new AdConfigReporter();
        ReporterRegistry.getInstance().addReporter(drawAd);
        fullScreenAd.start();
        new Handler(Looper.getMainLooper()).postDelayed(() -> AdManager.this.delayLogin(topActivity),
                5000);
        // The timer runs off the main thread, and only when debug flags are on.
        if (DebugFlags.isEnabled()) {
            boolean hasInit = isStartupAdEnabled();
            new Thread(() -> AdManager.this.scheduleAdTimer(hasInit)).start();
        }
    }

    /**
     * The startup ad needs the privacy consent that setup() recorded.
     */
    public boolean isStartupAdEnabled() {
        return initialized;
    }

    @Override
    public void setup(Application application, AdSdkConfig config) {
        super.setup(application, config);
    }

    @Override
    public void triggerBanner(boolean visible) {
    }

    /**
     * Stores the scene so that close callbacks can chain follow-ups. In review mode the scene is
     * not stored and a random ad may show instead. Always returns true, even for unknown scenes.
     */
    @Override
    public boolean handleScene(Integer scene) {
        if (AdConfigStore.isReviewing()) {
            showReviewRandomAd();
            return true;
        }
        HTMonitor.currentScene = scene;
        switch (scene) {
            case 1:
                splashAd.show();
                break;
            case 2:
                splashAd.show();
                nativeAd.preload(false);
                break;
            case 4:
                nativeAd.show();
                break;
            case 22:
            case 6:
                appOpenAd.show();
                break;
            case 7:
                rewardAd.show(false);
                break;
            case 8:
                appOpenAd.show();
                // Reset to 0 so that no close callback chains for this scene; the follow-up is
                // posted as a scheduler event 700 ms later.
                HTMonitor.currentScene = 0;
                AdScheduler.getInstance().postEvent(30, 700);
                break;
            case 9:
                // 激励广告回调给插屏广告
                rewardAd.show(false);
                nativeAd.preload(false);
                break;
            case 10:
                appOpenAd.show();
                HTMonitor.currentScene = 0;
                AdScheduler.getInstance().postEvent(31, 700);
                break;
            case 11:
                nativeAd.show();
                HTMonitor.currentScene = 0;
                AdScheduler.getInstance().postEvent(30, 700);
                break;
            case 12:
                nativeAd.show();
                HTMonitor.currentScene = 0;
                AdScheduler.getInstance().postEvent(31, 700);
                break;
            case 13:
                splashAd.show();
                appOpenAd.preload(false);
                break;
            case 14:
                rewardAd.show(false);
                appOpenAd.preload(false);
                break;
            case 15:
                // 激励广告回调给过屏广告
                rewardAd.show(false);
                splashAd.preload(false);
                break;
            case 16:
                splashAd.show();
                rewardAd.preload(false);
                break;
            case 17:
                // getSceneChance is a percentage from 0 to 100. Example: 30 sends about 30% of
                // calls to the reward ad and the rest to the insert ad.
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    rewardAd.show(false);
                    nativeAd.preload(false);
                } else {
                    nativeAd.show();
                }
                appOpenAd.preload(false);
                break;
            case 18:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    rewardAd.show(false);
                } else {
                    splashAd.show();
                }
                nativeAd.preload(false);
                appOpenAd.preload(false);
                break;
            case 19:
                nativeAd.show();
                appOpenAd.preload(false);
                break;
            case 20:
                splashAd.show();
                nativeAd.preload(false);
                appOpenAd.preload(false);
                break;
            case 21:
                appOpenAd.show();
                nativeAd.preload(false);
                break;
            case 23:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    rewardAd.show(false);
                    appOpenAd.preload(false);
                } else {
                    appOpenAd.show();
                }
                nativeAd.preload(false);
                break;
            case 24:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    appOpenAd.show();
                    splashAd.preload(false);
                } else {
                    splashAd.show();
                    appOpenAd.preload(false);
                }
                nativeAd.preload(false);
                break;
            case 25:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    splashAd.show();
                    appOpenAd.preload(false);
                } else {
                    appOpenAd.show();
                }
                nativeAd.preload(false);
                break;
            case 26:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    appOpenAd.show();
                    nativeAd.preload(false);
                } else {
                    nativeAd.show();
                    appOpenAd.preload(false);
                }
                break;
            case 27:
                if ((new Random().nextInt(100))
                        < AdConfigStore.unitConfig.getSceneChance()) {
                    nativeAd.show();
                    appOpenAd.preload(false);
                } else {
                    appOpenAd.show();
                    nativeAd.preload(false);
                }
                break;
            // Unlisted numbers show nothing, but currentScene keeps the value set above.
            default:
                break;
        }
        return true;
    }

    public BannerAd2 getBannerAd2() {
        return bannerAd2;
    }

    /**
     * These static accessors return the same underlying unit under different names: the insert
     * accessors return nativeAd and the full-video accessor returns splashAd.
     */
    public static BannerAd getInsertAdForBack(AdManager adManager) {
        return adManager.nativeAd;
    }

    public static BannerAd getInsertAdForClose(AdManager adManager) {
        return adManager.nativeAd;
    }

    public static BannerAd getInsertAdForOpen(AdManager adManager) {
        return adManager.nativeAd;
    }

    public static BannerAd getInsertAd(AdManager adManager) {
        return adManager.nativeAd;
    }


    public static BannerAd getFullVideoAd(AdManager adManager) {
        return adManager.splashAd;
    }


    public static PopupAdHost getPopupAd(AdManager adManager) {
        return adManager.rewardAd;
    }

    public static void scheduleNextAd(AdManager owner) {
        owner.scheduleNextAd();
    }

    public static void showInsertAd(AdManager owner) {
        owner.showInsertAd();
    }

    public static void showFallbackAd(AdManager owner) {
        owner.showFallbackAd();
    }

    public static void showAdOrFallback(AdManager owner) {
        owner.showAdOrFallback();
    }

    public static void showRandomInsertAd(AdManager owner) {
        owner.showRandomInsertAd();
    }

    public static PopupAdHost getPopupAdForClose(AdManager adManager) {
        return adManager.rewardAd;
    }

    /**
     * The user-agreed call to the game SDK comes after the mediation init. Keep it after consent
     * has been given.
     */
    public void initMiMoSdk(final Context context, final IMediationConfigInitListener listener) {
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .build();

        MiMoNewSdk.init(context.getApplicationContext(), AdConfigStore.unitConfig.getAppId(), AdConfigStore.unitConfig.getAppKey(), config, listener);

        //告知游戏SDK用户已同意隐私协议
        MiCommplatform.getInstance().onUserAgreed(context);
    }


    public final void login(Activity activity) {
        // Outside review, the skipLogin flag suppresses login; during review, login always runs.
        if (!AdConfigStore.isReviewing() && AdConfigStore.skipLogin) return;
        //登录结果不做处理
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            }
        });
    }

    /**
     * Two rolls. The first decides whether any follow-up happens at all; the second picks insert
     * versus scheduled ad. Example: 50 and 40 show the insert about 20% of the time and schedule
     * an ad 30% of the time.
     */
    public final void showRandomInsertAd() {
        if ((new Random().nextInt(100)) < AdConfigStore.unitConfig.getFollowUpChance()) {
            if (new Random().nextInt(100) < AdConfigStore.unitConfig.getInsertChance()) {
                nativeAd.show();
            } else {
                scheduleNextAd();
            }
        }
        // The scene is cleared on every path, so one close never chains twice.
        HTMonitor.currentScene = 0;
    }

    /**
     * Same logic as showRandomInsertAd.
     */
    public final void showAdOrFallback() {
        if ((new Random().nextInt(100)) < AdConfigStore.unitConfig.getFollowUpChance()) {
            if (new Random().nextInt(100) < AdConfigStore.unitConfig.getInsertChance()) {
                nativeAd.show();
            } else {
                scheduleNextAd();
            }
        }
        HTMonitor.currentScene = 0;
    }

    public final void showFallbackAd() {
        if ((new Random().nextInt(100)) < AdConfigStore.unitConfig.getFollowUpChance()) {
            scheduleNextAd();
        }
        HTMonitor.currentScene = 0;
    }

    public final void showInsertAd() {
        if ((new Random().nextInt(100)) < AdConfigStore.unitConfig.getFollowUpChance()) {
            nativeAd.show();
        }
        HTMonitor.currentScene = 0;
    }

    /**
     * Posts event 38 to the scheduler with a 100 ms delay rather than showing an ad directly.
     */
    public final void scheduleNextAd() {
        AdScheduler.getInstance().postEvent(38, 100);
    }

    /**
     * Runs on a worker thread. The startup delay is configured in seconds; example: 3 gives 3000
     * ms.
     */
    private void scheduleAdTimer(boolean hasInit) {
        if (hasInit) {
            rewardAd.preload(false);
            if (AdConfigStore.unitConfig.getStartupAdSwitch() != 0) {
                AdScheduler.getInstance().postEvent(19, AdConfigStore.unitConfig.getStartupAdDelay() * 1000);
            }
        }
    }

    public final void setWebViewDataSuffix() {
        // 按进程名设置 WebView 数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }

    /**
     * Review-mode path. It acts only for current scenes "4" and "6", when no ad is showing and
     * ReviewMode is inactive; it then picks one of three options with equal odds.
     */
    public void showReviewRandomAd() {
        AdLog.d(TAG, "showReviewingRandomAd");
        if (HTMonitor.showingAdCount.get() > 0)
            return;
        if (ReviewMode.isActive()) return;
        String scene = Ads.getCurrScene();
        // A null or empty scene returns here, before equals is reached.
        if (TextUtils.isEmpty(scene))
            return;
        if (scene.equals("4") || scene.equals("6")) {
            switch (new Random().nextInt(3)) {
                case 0:
                    scheduleNextAd();
                    break;
                case 1:
                    nativeAd.show();
                    break;
                case 2:
                    splashAd.show();
                    break;
            }
            HTMonitor.currentScene = 0;
        }
    }
}
