package app.ads.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import gamelib.R;

/**
 * The start, run by the README's start command and left out of the test run: the app starts
 * from its manifest, the game runs a short stretch on the main looper and the 5-second timer,
 * back is pressed, and the app's log is printed step by step. It asserts nothing.
 */
public class AppStart extends GameHost {
    private int printed;

    /**
     * printed keeps its place across steps, so each step prints only the log lines added since the
     * previous one.
     */
    private void step(String title) {
        for (; printed < ShadowLog.getLogs().size(); printed++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(printed);
            System.out.println("    " + item.tag + ": " + item.msg);
        }
        System.out.println("== " + title);
    }

    @Test
    public void start() throws Exception {
        step("app started: " + app.getClass().getName());
        Activity activity = startGame();
        WebView webView = activity.findViewById(R.id.web_view);
        step(activity.getLocalClassName() + " shows " + shadowOf(webView).getLastLoadedUrl());

        // If the start launched another activity, the splash, it runs with the game paused until
        // it finishes itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            game.pause();
            @SuppressWarnings("unchecked")
            ActivityController<Activity> splash = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup();
            waitFor(() -> splash.get().isFinishing());
            splash.pause().stop().destroy();
            game.resume();
            step(started.getComponent().getShortClassName() + " closed with its ad");
        }

        // The sleep gives worker threads real time, and the idle moves the looper clock as far. 35
        // s is seven ticks of the 5-second timer.
        for (int second = 1; second <= 35; second++) {
            Thread.sleep(1000);
            idle(1000);
        }
        step("played 35 s");

        // The back key is expected to end in a process kill, which the last step prints.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        step("back pressed; process killed: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
