package adunit;

import android.app.Activity;
import android.text.TextUtils;

import com.ht.adsdk.core.config.HTMonitor;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

import adapi.AdEventListener;
import adutil.AdLog;

/**
 * One ad slot, bound to an activity and an ad id, over the mediation SDK's ad object.
 */
public abstract class AdUnit implements MiMoAd.Listener {
    public static final String TAG = "HT_AD_" + AdUnit.class.getSimpleName();

    protected final String adId;
    protected final AdEventListener listener;
    private final boolean fullScreen;
    private final MiMoAd ad;
    private boolean loaded;
    private boolean loading;
    private boolean showWhenLoaded;

    protected AdUnit(Activity activity, String adId, boolean fullScreen, boolean rewarded, AdEventListener listener) {
        this.adId = adId;
        this.fullScreen = fullScreen;
        this.listener = listener;
        ad = new MiMoAd(activity, adId, fullScreen, rewarded);
    }

    /**
     * Loads unless loaded or loading; with show set, the ad shows once loaded.
     */
    public void preload(boolean show) {
        // Or-ing keeps an earlier show request when a later preload(false) arrives mid-load.
        showWhenLoaded |= show;
        // A call during a load only updates the flag, so at most one load runs at a time.
        if (loaded || loading) return;
        loading = true;
        ad.load(this);
    }

    /**
     * Shows when loaded, else loads and shows, pending meanwhile.
     */
    public void show() {
        if (loaded) {
            // Clearing loaded first means each load serves one show; the next show loads again.
            loaded = false;
            ad.show();
            return;
        }
        // The pending count rises once per wait, even if show is called again before the load
        // ends.
        if (!showWhenLoaded) {
            HTMonitor.pendingAdCount.incrementAndGet();
        }
        preload(true);
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(adId);
    }

    public void pause() {
        ad.pause();
    }

    public void resume() {
        ad.resume();
    }

    public void destroy() {
        ad.destroy();
        // Reset so a later preload starts a fresh load.
        loaded = false;
        loading = false;
    }

    /**
     * A user's tap on the ad while it shows.
     */
    public void click() {
        ad.click();
    }

    /**
     * Clears the pending show; the max keeps pendingAdCount at zero or above.
     */
    private boolean takePending() {
        if (!showWhenLoaded) return false;
        showWhenLoaded = false;
        HTMonitor.pendingAdCount.updateAndGet(n -> Math.max(0, n - 1));
        return true;
    }

    @Override
    public void onLoaded() {
        loading = false;
        loaded = true;
        // loaded is already set, so show takes the direct path instead of loading again.
        if (takePending()) {
            show();
        }
    }

    @Override
    public void onLoadFailed(String error) {
        loading = false;
        // A failed load drops its pending show, so pendingAdCount falls back.
        takePending();
        AdLog.d(TAG, "ad failed: " + adId + ", " + error);
        listener.onAdFailed();
    }

    /**
     * A banner stays on screen and never closes, so only full-screen ads count as shown.
     */
    @Override
    public void onShown() {
        AdLog.d(TAG, "ad shown: " + adId);
        if (fullScreen) {
            listener.onAdShown();
        }
    }

    @Override
    public void onRewarded() {
    }

    @Override
    public void onClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onClosed() {
        AdLog.d(TAG, "ad closed: " + adId);
        listener.onAdClosed();
    }
}
