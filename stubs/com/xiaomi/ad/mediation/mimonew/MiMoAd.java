package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Xiaomi mediation SDK's ad object: it serves no real ads and draws nothing. A
 * load fails for an empty ad id; a show reports shown and, for full-screen kinds, the reward where
 * asked and the close after SHOW_MILLIS. Callbacks are posted on the main looper.
 */
public class MiMoAd {
    private static final String TAG = "MiMoAd";
    public static final long SHOW_MILLIS = 3000;

    public interface Listener {
        void onLoaded();

        void onLoadFailed(String error);

        void onShown();

        void onRewarded();

        void onClicked();

        void onClosed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final boolean fullScreen;
    private final boolean rewarded;
    private Listener listener;
    private boolean loaded;
    private boolean shown;

    public MiMoAd(Context context, String adId, boolean fullScreen, boolean rewarded) {
        this.adId = adId;
        this.fullScreen = fullScreen;
        this.rewarded = rewarded;
    }

    public void load(Listener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onLoadFailed("empty ad id");
                return;
            }
            loaded = true;
            listener.onLoaded();
        });
    }

    public void show() {
        handler.post(() -> {
            if (!loaded) {
                listener.onLoadFailed("ad not loaded: " + adId);
                return;
            }
            loaded = false;
            shown = true;
            Log.i(TAG, "show ad " + adId);
            listener.onShown();
            if (fullScreen) {
                handler.postDelayed(this::close, SHOW_MILLIS);
            }
        });
    }

    private void close() {
        if (rewarded) {
            listener.onRewarded();
        }
        shown = false;
        listener.onClosed();
    }

    /**
     * A user's tap on the ad while it shows.
     */
    public void click() {
        handler.post(() -> {
            if (shown) {
                listener.onClicked();
            }
        });
    }

    public void pause() {
        Log.i(TAG, "pause ad " + adId);
    }

    public void resume() {
        Log.i(TAG, "resume ad " + adId);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        shown = false;
    }
}
