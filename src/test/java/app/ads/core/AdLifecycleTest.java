/*
 * Checks that AdManager's units, its timer and the music follow the launcher activity's lifecycle,
 * and that the startup ad and login come after the start unless login is skipped. The first test
 * sets listener and initialized before startGame, so the hooks are in place from the first
 * onCreate. music() reads MusicPlayer's private player field by reflection, to see whether the
 * track plays or has been released.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;

import com.ht.adsdk.core.config.AdConfigStore;
import com.ht.adsdk.core.config.HTConfig;
import com.ht.adsdk.core.music.MusicPlayer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adapi.AdSdkConfig;

/**
 * The ads follow the game activity; login and the startup ad after it starts.
 */
public class AdLifecycleTest extends GameHost {

    private static MediaPlayer music() throws Exception {
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(MusicPlayer.getInstance());
    }

    @Test
    public void adsStartPauseResumeAndStopWithTheGameActivity() throws Exception {
        List<String> hooks = new ArrayList<>();
        AdManager ads = AdManager.getInstance();
        ads.listener = new AdSdkConfig() {
            @Override
            public void onStarted(Activity activity) {
                hooks.add("started");
            }

            @Override
            public void onDestroyed(Activity activity) {
                hooks.add("destroyed");
            }
        };
        ads.initialized = true;
        startGame();
        for (Object unit : new Object[]{ads.getPopupHost(), ads.getBannerHost(), ads.getRewardHost(), ads.getBannerAd(),
                ads.getAppOpenAd(), ads.getDrawAd(), ads.getFullScreenAd(), ads.getBannerAd2(),
                AdManager.getInsertAd(ads), AdManager.getFullVideoAd(ads)}) {
            assertNotNull(unit);
        }
        assertNotNull(ads.timer);
        assertTrue(music().isPlaying());
        assertEquals(List.of("started"), hooks);

        // waitFor is used rather than a fixed idle, since it also gives worker threads real time
        // between looper steps.
        waitFor(() -> logged("ad shown: reward-ad-id") == 1);
        waitFor(() -> logged("login: not signed in") == 1);

        game.pause();
        assertFalse(music().isPlaying());
        // Pausing the game pauses the banner unit, which the stub logs.
        assertEquals(1, logged("pause ad banner-ad-id"));
        game.resume();
        assertTrue(music().isPlaying());
        game.pause().stop();
        // stop alone already calls the onDestroyed hook, before destroy.
        assertEquals(List.of("started", "destroyed"), hooks);
        game.destroy();
        assertNull(ads.timer);
        // After destroy the player field is null, not just stopped.
        assertNull(music());
    }

    @Test
    public void noStartupAdWithoutConsentAndNoLoginWhenSkipped() throws Exception {
        AdConfigStore.skipLogin = true;
        startGame();
        // Six seconds of looper time with skipLogin set bring neither the startup ad nor a login.
        idle(6000);
        assertEquals(0, logged("ad shown: reward-ad-id"));
        assertEquals(0, logged("login: not signed in"));

        // Calling login directly still runs it after the skip, here with review mode on.
        HTConfig.review = true;
        AdManager.getInstance().login(game.get());
        idle(0);
        assertEquals(1, logged("login: not signed in"));
    }
}
