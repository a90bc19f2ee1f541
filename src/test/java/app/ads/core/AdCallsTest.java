/*
 * Calls the Ads facade and AdManager.handleScene with the game started but its timer cancelled,
 * then reads the result from HTMonitor's static fields and from the log lines that the MiMoAd stub
 * and the ad layer write. Each test starts from GameHost's reset of that static state.
 * clearDebounce between calls lets the next call past the show and trigger debounce. idle moves
 * the main looper on so that posted loads, shows and the stub's SHOW_MILLIS close run.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.Ads;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import adunit.TemplateAd;

/**
 * The ad calls of Ads, scene routing and the follow-ups that each close chains.
 */
public class AdCallsTest extends GameHost {
    private AdManager ads;

    @Before
    public void startGameWithTicksByHand() throws Exception {
        ads = startGameTickingByHand();
    }

    @Test
    public void showInsertKeepsDebounceCoolDownAndInterval() throws Exception {
        Ads.showInsert();
        assertEquals(4, HTMonitor.currentScene);
        // The scene is set back to 0, so a 0 after the next call shows that the call, made without
        // clearDebounce, changed nothing.
        HTMonitor.currentScene = 0;
        Ads.showInsert();
        assertEquals(0, HTMonitor.currentScene);

        clearDebounce();
        // With the last ad at now, the call is held even after the debounce is cleared, because
        // the cool down since the last ad has not run out.
        HTMonitor.lastAdTime = System.currentTimeMillis();
        Ads.showInsert();
        assertEquals(0, HTMonitor.currentScene);

        HTMonitor.lastAdTime = 0;
        clearDebounce();
        Ads.showInsert();
        assertEquals(4, HTMonitor.currentScene);
        clearDebounce();
        // Successive inserts that pass all checks do not keep one scene: the first two here land
        // on 4, this one on 2.
        Ads.showInsert();
        assertEquals(2, HTMonitor.currentScene);
    }

    @Test
    public void showFullVideoShowsFirstPopupThenItsAdType() throws Exception {
        config("params", "fullVideoFirstPopup", true);
        Ads.showFullVideo();
        idle(100);
        assertEquals(1, logged("ad shown: reward-ad-id"));
        clearDebounce();
        // The first call went through the popup with the reward unit, so this second call goes
        // straight to scene 1.
        Ads.showFullVideo();
        assertEquals(1, HTMonitor.currentScene);
    }

    @Test
    public void showRewardVideoRewardsAboveTheMinimumCount() throws Exception {
        config("params", "rewardMinCount", 1);
        ArrayList<Object> first = new ArrayList<>();
        // rewardMinCount 1 holds back the first call: rewardArgs is not this list and no reward ad
        // shows.
        Ads.showRewardVideo(first);
        idle(100);
        assertNotSame(first, Ads.rewardArgs);
        assertEquals(0, logged("ad shown: reward-ad-id"));

        clearDebounce();
        ArrayList<Object> second = new ArrayList<>();
        Ads.showRewardVideo(second);
        assertSame(second, Ads.rewardArgs);
        idle(100);
        assertEquals(1, logged("ad shown: reward-ad-id"));
        // The stub closes a full-screen ad after SHOW_MILLIS and calls onRewarded first for a
        // rewarded one, which leads to the complete line.
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(1, logged("reward video complete"));

        Ads.showRewardNotReadyTip();
        assertEquals("视频还没准备好，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerComplexAdAndAdMessagesReachTheirUnits() {
        Ads.showBanner();
        Ads.showComplexAd(7);
        idle(100);
        assertEquals(1, logged("ad shown: template-ad-id"));
        assertEquals(1, logged("ad shown: reward-ad-id"));
        Ads.sendAdMessage(30);
        idle(100);
        assertEquals(1, logged("ad shown: full-video-ad-id"));
        assertFalse(Ads.isReview());
    }

    @Test
    public void sceneNineClosesRewardIntoInsert() {
        ads.handleScene(9);
        idle(100);
        assertEquals(1, logged("ad shown: reward-ad-id"));
        assertEquals(0, logged("ad shown: insert-ad-id"));
        // The insert only follows the reward ad's close, which the stub posts SHOW_MILLIS after
        // the show.
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(1, logged("ad shown: insert-ad-id"));
    }

    @Test
    public void sceneTwentyChainsFullVideoInsertTemplateThenBanner() {
        ads.handleScene(20);
        idle(100);
        assertEquals(1, logged("ad shown: full-video-ad-id"));
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(1, logged("ad shown: insert-ad-id"));
        idle(MiMoAd.SHOW_MILLIS + 200);
        assertEquals(1, logged("event 38"));
        assertEquals(1, logged("ad shown: template-ad-id"));
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(2, logged("ad shown: template-ad-id"));
        // Once the whole chain has closed, no ad is counted as showing.
        assertEquals(0, HTMonitor.showingAdCount.get());
    }

    @Test
    public void templateClickIsReported() {
        ads.handleScene(6);
        // The idle lets the scene-6 ad show before the click is sent.
        idle(100);
        ((TemplateAd) ads.getAppOpenAd()).click();
        idle(100);
        assertEquals(1, logged("event 40"));
        assertTrue(logged("report click: template-ad-id") > 0);
    }
}
