/*
 * One shared MediaPlayer that plays the asset music.wav in a loop. start releases any earlier
 * player, then prepares the new one on the calling thread and plays it. pause and resume check the
 * playing state first, and release frees the player and clears the field.
 */
package com.ht.adsdk.core.music;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import adutil.AdLog;

/**
 * Loops the game's music asset.
 */
public class MusicPlayer {
    public static final String TAG = "HT_AD_" + MusicPlayer.class.getSimpleName();
    public static final String MUSIC_FILE = "music.wav";
    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private MediaPlayer player;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        release();
        // openFd needs the asset stored uncompressed; an IOException is logged rather than thrown.
        try (AssetFileDescriptor afd = activity.getAssets().openFd(MUSIC_FILE)) {
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(true);
            player.prepare();
            player.start();
            AdLog.d(TAG, "music start");
        } catch (IOException e) {
            AdLog.e("music start fail", e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes later pause, resume and release calls do nothing until
            // start runs again.
            player = null;
        }
    }
}
