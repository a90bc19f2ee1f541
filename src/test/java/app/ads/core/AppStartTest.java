/*
 * Checks what AdApplication does when Robolectric builds it from the manifest: the loaded config,
 * the activity tracker's target, the UMConfigure stub's preInit and the launch counter. It then
 * checks AdManager.init, the MiMo SDK init with its callback, and the channel and review rules of
 * canInit.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.HTConfig;
import com.ht.adsdk.ya.Ads;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import adutil.DebugFlags;
import tracking.SdkRegistry;

/**
 * The app's start, and the SDK init after consent.
 */
public class AppStartTest extends GameHost {

    @Test
    public void appStartLoadsConfigRegistersTrackerAndCountsLaunches() {
        assertTrue(app instanceof AdApplication);
        assertEquals("com.ht.adsdk.ya.GameActivity", AdManager.getInstance().activityTracker.targetActivity);
        assertEquals("xiaomi", Ads.getChannel());
        assertEquals("jzhz", Ads.getNN());
        assertEquals(1, logged("preInit, appKey: umeng-app-key, channel: xiaomi"));
        // Each initTracking call adds one launch: 1 from the app's own start, then 2 after the
        // call here.
        assertEquals(Long.valueOf(1), Ads.getEnterAppTimes());
        SdkRegistry.getInstance().initTracking(app);
        assertEquals(Long.valueOf(2), Ads.getEnterAppTimes());
    }

    @Test
    public void sdkInitReloadsConfigAndStartsUmengAndMediation() throws Exception {
        // The channel is cleared first, so the next assert proves that init loads it again from
        // the config.
        AdConfig.channel = null;
        AdManager.getInstance().init(app);
        assertEquals("xiaomi", AdConfig.channel);
        assertEquals(1, logged("init, appKey: umeng-app-key, channel: xiaomi"));
        assertEquals(1, logged("sdk init end"));

        boolean[] answered = new boolean[2];
        AdManager.getInstance().initMiMoSdk(app, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                answered[0] = true;
            }

            @Override
            public void onFailed(int errorCode) {
                answered[1] = true;
            }
        });
        // waitFor steps the looper until onSuccess has come, and onFailed must not have come.
        waitFor(() -> answered[0]);
        assertFalse(answered[1]);
        assertTrue(MiCommplatform.getInstance().userAgreed);
    }

    @Test
    public void canInitRefusesDisabledAdsAndRestrictedChannels() {
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.canInit());
        AdConfig.channel = "toutiao";
        assertTrue(ads.canInit());
        // Traced: toutiao passes outside review but fails in review, bytedance_cn fails in review,
        // xiaomi passes even in review, and DebugFlags.enabled false refuses whatever the channel.
        HTConfig.review = true;
        assertFalse(ads.canInit());
        AdConfig.channel = "bytedance_cn";
        assertFalse(ads.canInit());
        AdConfig.channel = "xiaomi";
        assertTrue(ads.canInit());
        DebugFlags.enabled = false;
        assertFalse(ads.canInit());
    }
}
