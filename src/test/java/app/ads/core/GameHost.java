package app.ads.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.Ads;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part: the app as Robolectric starts it from the manifest, the launcher activity, the
 * main looper, and a reset of the ad layer's static state, which outlives each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    protected Application app;
    protected ActivityController<Activity> game;

    @Before
    public void resetHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer restarts a looping track at its end without end, so the tone
        // is told to last a day, longer than any test plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Every counter and time a test may change is zeroed, so no test sees an earlier test's
        // ads, cool down or scene.
        HTMonitor.startedCount.set(0);
        HTMonitor.pendingAdCount.set(0);
        HTMonitor.showingAdCount.set(0);
        HTMonitor.lastAdTime = HTMonitor.playStartTime = HTMonitor.backgroundTime = 0;
        HTMonitor.sceneCdStart = HTMonitor.sceneCdDuration = HTMonitor.tickCount = 0;
        HTMonitor.timedAdCount = HTMonitor.currentScene = 0;
        // These counters are private in Ads, so they are reached through adsField.
        for (String name : new String[]{"insertCount", "fullVideoCount", "rewardVideoCount"}) {
            adsField(name).set(null, 0);
        }
        ((Map<?, ?>) adsField("triggerSceneMap").get(null)).clear();
        clearDebounce();
    }

    private static Field adsField(String name) throws NoSuchFieldException {
        Field field = Ads.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Lets the next Ads call through the 1 s show and 300 ms trigger debounce.
     */
    protected static void clearDebounce() throws Exception {
        adsField("lastShowTime").set(null, 0L);
        adsField("lastTriggerTime").set(null, 0L);
    }

    /**
     * Changes the loaded config; section is "params" or "unitConfig".
     */
    protected static void config(String section, String key, Object value) throws Exception {
        // This changes the loaded JSON in place, with no reload. A section that is not present
        // makes getJSONObject throw JSONException.
        AdConfig.config.getJSONObject(section).put(key, value);
    }

    /**
     * Starts the launcher activity that the manifest names.
     */
    @SuppressWarnings("unchecked")
    protected Activity startGame() throws Exception {
        // The launcher is taken from the manifest. With no launcher activity the intent is null
        // and the start fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        game = Robolectric.buildActivity(launcher, intent).setup();
        return game.get();
    }

    /**
     * Starts the game with its 5-second timer stopped, so that a test ticks loadAds by hand.
     */
    protected AdManager startGameTickingByHand() throws Exception {
        startGame();
        AdManager.getInstance().cancelTimer();
        return AdManager.getInstance();
    }

    @After
    public void stopGame() {
        // game is null when a test never started it, and a test may have destroyed it already.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper in 100 ms steps until the condition holds; worker threads get real
     * time between the steps.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 steps: 20 s of looper time and about 2 s of real sleep. After that
        // the assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static long logged(String text) {
        // The match is a substring, so "ad shown: " counts the shows of every unit.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).count();
    }
}
