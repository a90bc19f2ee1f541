/*
 * Starts the launcher activity and checks its WebView page, its window flags, the JavaScript it
 * sends on pause and resume, the back and volume keys, and when HTSplashActivity is started over
 * the game. Splash starts are read with getNextStartedActivity on the app's shadow. It hands out
 * each recorded start once, so null means no further start. backgroundTime is moved back by hand
 * to stand for a long absence.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.core.config.HTConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import gamelib.R;

/**
 * The game screen, its keys and the splash ad.
 */
public class GameScreenTest extends GameHost {

    @Test
    public void gameScreenLoadsPageAndPassesPauseAndResumeToIt() throws Exception {
        Activity activity = startGame();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("file:///android_asset/data", webView.getLastLoadedUrl());
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        game.pause();
        assertTrue(webView.wasOnPauseCalled());
        assertTrue(webView.getLastEvaluatedJavascript().contains("audioContext.suspend()"));
        game.resume();
        assertTrue(webView.wasOnResumeCalled());
        assertTrue(webView.getLastEvaluatedJavascript().contains("audioContext.resume()"));
    }

    @Test
    public void backExitsThroughGameSdkAndKillsProcess() throws Exception {
        Activity activity = startGame();
        // Back is not consumed (false). idle(0) runs the work now due on the main looper before
        // the kill is checked.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void volumeKeysAdjustMusicStream() throws Exception {
        Activity activity = startGame();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        // Volume up is consumed (true). Each press moves the music stream by one step: 5 to 6, and
        // back to 5 on volume down.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void splashModeTwoCoversColdStartAndLongAbsenceAndClosesWithItsAd() throws Exception {
        startGame();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HTSplashActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HTSplashActivity> splash = Robolectric.buildActivity(HTSplashActivity.class, started).setup();
        // The splash stays open while its ad shows and is finishing only once the stub's
        // SHOW_MILLIS close has run.
        waitFor(() -> HTMonitor.showingAdCount.get() == 1);
        assertFalse(splash.get().isFinishing());
        idle(MiMoAd.SHOW_MILLIS);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();

        // A restart right after stop starts no splash, since the time away is short. Moving
        // backgroundTime 11 000 ms back makes the next restart count as a long absence.
        game.pause().stop();
        game.restart();
        assertNull(shadowOf(app).getNextStartedActivity());
        game.stop();
        HTMonitor.backgroundTime -= 11_000;
        game.restart();
        assertEquals(HTSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashModeOneShowsOnceFromGameStart() throws Exception {
        // With splashMode 1 the splash starts once at game start; the second read is null.
        config("unitConfig", "splashMode", 1);
        startGame();
        assertEquals(HTSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noSplashOverExemptActivityNorInReview() throws Exception {
        // Taking HTSplashActivity itself through its lifecycle starts no second splash over it.
        Robolectric.buildActivity(HTSplashActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        // backgroundTime is cleared again, so the game starts as on a cold start and only review
        // mode can keep the splash away.
        HTMonitor.backgroundTime = 0;
        HTConfig.review = true;
        startGame();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
