/*
 * Calls AdManager.loadAds by hand, as one tick of the cancelled 5-second timer, and
 * Ads.triggerScene, then reads the result from logged event numbers, ad-shown lines and HTMonitor
 * fields. tickCount, timedAdCount, lastAdTime and showingAdCount are set before a tick to choose
 * the case under test. waitFor covers results that do not arrive within one short idle.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.core.config.HTConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.Ads;

import com.xiaomi.ad.mediation.mimonew.MiMoAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Timed ads on each timer tick, scene triggers, and review mode.
 */
public class TimedAdsTest extends GameHost {
    private AdManager ads;

    @Before
    public void startGameWithTicksByHand() throws Exception {
        ads = startGameTickingByHand();
    }

    @Test
    public void tickPostsRefreshesAndShowsTimedAd() {
        // The tick count decides which periodic refreshes fall on this tick; at 5 both events 6
        // and 17 come, and the timed insert lands on scene 4.
        HTMonitor.tickCount = 5;
        ads.loadAds();
        idle(100);
        assertEquals(1, logged("event 6"));
        assertEquals(1, logged("event 17"));
        assertEquals(1, logged("ad shown: banner-ad-id"));
        assertEquals(1, logged("ad shown: insert-ad-id"));
        assertEquals(4, HTMonitor.currentScene);
        assertEquals(1, HTMonitor.timedAdCount);
    }

    @Test
    public void intervalsUnderFiveSecondsRefreshOnEveryTick() throws Exception {
        // Intervals of 3 and 0 seconds, both under the 5-second tick, make each of the two ticks
        // refresh, so each event is logged twice.
        config("unitConfig", "interstitialInterval", 3);
        config("unitConfig", "bannerInterval", 0);
        ads.loadAds();
        ads.loadAds();
        idle(100);
        assertEquals(2, logged("event 6"));
        assertEquals(2, logged("event 17"));
    }

    @Test
    public void everyCycleThTimedAdIsTheCycleAd() {
        // After two timed ads this tick's ad is the cycle ad: scene 6 with the template unit, and
        // event 6 is not logged.
        HTMonitor.timedAdCount = 2;
        ads.loadAds();
        idle(100);
        assertEquals(0, logged("event 6"));
        assertEquals(6, HTMonitor.currentScene);
        assertEquals(1, logged("ad shown: template-ad-id"));
    }

    @Test
    public void noTimedAdWhileAnAdShowsInReviewOrInCoolDown() {
        // Three ticks, each stopped by one cause: an ad still showing, review mode, then a last ad
        // just now. None of them logs event 27 or counts a timed ad.
        HTMonitor.showingAdCount.set(1);
        ads.loadAds();
        HTMonitor.showingAdCount.set(0);
        HTConfig.review = true;
        ads.loadAds();
        HTConfig.review = false;
        HTMonitor.lastAdTime = System.currentTimeMillis();
        ads.loadAds();
        idle(100);
        assertEquals(0, logged("event 27"));
        assertEquals(0, HTMonitor.timedAdCount);
    }

    @Test
    public void sceneZeroTakesOverTimedAdsAndWaitsLongerEachTimeInSceneModeTwo() throws Exception {
        config("unitConfig", "sceneConfig", new JSONObject().put("0", new JSONArray().put(7)));
        config("params", "sceneMode", 2);
        // 4 s since the last ad is enough to trigger scene 0 (times 1) but not to show its ad. At
        // 6 s the trigger comes again, still times 1, and type 7 shows. sceneCdStart is set and
        // the duration stays 0.
        HTMonitor.lastAdTime = System.currentTimeMillis() - 4_000;
        ads.loadAds();
        waitFor(() -> logged("scene: 0, times: 1") == 1);
        idle(100);
        assertEquals("0", Ads.getCurrScene());
        assertEquals(0, logged("event 27"));

        clearDebounce();
        HTMonitor.lastAdTime = System.currentTimeMillis() - 6_000;
        ads.loadAds();
        waitFor(() -> HTMonitor.currentScene == 7);
        assertEquals(2, logged("scene: 0, times: 1"));
        assertEquals(0, HTMonitor.sceneCdDuration);
        assertTrue(HTMonitor.sceneCdStart > 0);
    }

    @Test
    public void triggerSceneShowsTheConfiguredAdTypesInTurnAndReportsTheScene() throws Exception {
        // A cool down of 0 lets each trigger through. Three triggers of scene 1 take types 4, 0
        // and 6, so two ads show (event 27 twice), none for the second, and the last leaves scene
        // 6. Event 28 comes once per trigger.
        config("params", "sceneCoolDown", 0);
        for (int trigger = 1; trigger <= 3; trigger++) {
            clearDebounce();
            Ads.triggerScene("1");
            // A copy is taken because the lambda needs an effectively final variable.
            int expected = trigger;
            waitFor(() -> logged("getComplexAdTypeByScene, scene: 1, times: " + expected) == 1);
            idle(100);
        }
        assertEquals(2, logged("event 27"));
        assertEquals(6, HTMonitor.currentScene);
        assertEquals(3, logged("event 28"));
        assertTrue(logged("report scene: 1") >= 3);
    }

    @Test
    public void sceneCoolDownIsReachedByTriggersUnderOneSecondApart() throws Exception {
        // A 1 s cool down starts now and triggers come 600 ms apart, at about 0, 0.6 and 1.2 s.
        // Only the last is past the cool down, and one ad shows.
        config("params", "sceneCoolDown", 1);
        HTMonitor.sceneCdStart = System.currentTimeMillis();
        for (int trigger = 1; trigger <= 3; trigger++) {
            clearDebounce();
            Ads.triggerScene("2");
            Thread.sleep(600);
        }
        waitFor(() -> HTMonitor.currentScene == 7);
        assertEquals(1, logged("event 27"));
    }

    @Test
    public void reviewShowsRandomAdOnlyForScenesFourAndSixOutsideReviewMode() throws Exception {
        // In review, scene 4 followed by handleScene(1) shows an ad without setting currentScene.
        // Later, scene 5 shows nothing even with the cool down cleared.
        HTConfig.review = true;
        Ads.triggerScene("4");
        ads.handleScene(1);
        waitFor(() -> HTMonitor.showingAdCount.get() == 1);
        assertEquals(0, HTMonitor.currentScene);
        idle(MiMoAd.SHOW_MILLIS);
        // The count of shown ads is kept so that the last assert proves nothing more showed.
        long shown = logged("ad shown: ");

        // The ad's close starts the cool down that keeps ReviewMode active.
        ads.handleScene(1);
        clearDebounce();
        HTMonitor.lastAdTime = 0;
        Ads.triggerScene("5");
        ads.handleScene(1);
        idle(200);
        assertEquals(0, HTMonitor.showingAdCount.get());
        assertEquals(shown, logged("ad shown: "));
    }
}
