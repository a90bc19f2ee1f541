/*
 * Calls the static rule checks directly, without starting the game: HTMonitor.canShowTimedAd and
 * ReviewMode.isActive against lastAdTime and playStartTime, and SceneAdHelper's ad type per scene
 * and trigger count from the loaded sceneConfig.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.HTMonitor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import adutil.SceneAdHelper;
import review.ReviewMode;

/**
 * The rules that the timed ads, scenes and review mode rest on.
 */
public class RulesTest extends GameHost {

    @Test
    public void timedAdWaitsForTheCoolDownSinceLastAdAndPlayStart() {
        long now = System.currentTimeMillis();
        assertTrue(HTMonitor.canShowTimedAd());
        assertFalse(ReviewMode.isActive());
        // The cool down lies between 29 s and 31 s: 29 s since the last ad blocks and 31 s allows.
        // A play start 29 s ago blocks again. ReviewMode counts as active while this cool down
        // runs.
        HTMonitor.lastAdTime = now - 29_000;
        assertFalse(HTMonitor.canShowTimedAd());
        assertTrue(ReviewMode.isActive());
        HTMonitor.lastAdTime = now - 31_000;
        assertTrue(HTMonitor.canShowTimedAd());
        HTMonitor.playStartTime = now - 29_000;
        assertFalse(HTMonitor.canShowTimedAd());
    }

    @Test
    public void sceneAdTypesRepeatPerTriggerAndZeroOrUnknownMeansNone() throws Exception {
        HashMap<String, Integer> counts = new HashMap<>();
        // Scene 1's types go by trigger count: times 1 to 4 give 4, 0, 6, 4, so the fourth trigger
        // repeats the first's type, and 0 means no ad.
        int[] expected = {4, 0, 6, 4};
        for (int times = 1; times <= expected.length; times++) {
            assertEquals(expected[times - 1], SceneAdHelper.getComplexAdTypeByScene("1", times, counts));
        }
        // An unknown scene, an empty list and a missing sceneConfig each give 0.
        assertEquals(0, SceneAdHelper.getComplexAdTypeByScene("9", 1, counts));
        config("unitConfig", "sceneConfig", new JSONObject().put("1", new JSONArray()));
        assertEquals(0, SceneAdHelper.getComplexAdTypeByScene("1", 1, counts));
        AdConfig.config.getJSONObject("unitConfig").remove("sceneConfig");
        assertEquals(0, SceneAdHelper.getComplexAdTypeByScene("1", 1, counts));
    }
}
