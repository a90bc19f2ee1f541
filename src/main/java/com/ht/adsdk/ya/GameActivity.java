/*
 * Game screen variant that sends back presses straight to Ads.exit and turns volume keys into
 * music-stream changes with the system volume UI shown.
 */
package com.ht.adsdk.ya;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class GameActivity extends com.caldaza.jzhz.GameActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (Ads.exit(this)) {
                return false;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        // Returning true for every key, including back when exit declined, means the parent's
        // onKeyDown and the default key handling never run.
        return true;
    }
}
