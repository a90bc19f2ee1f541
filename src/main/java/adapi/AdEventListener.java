package adapi;

import com.ht.adsdk.core.config.HTMonitor;

/**
 * Callbacks of one ad unit; subclasses call super to keep the showing count.
 */
public class AdEventListener {

    public void onAdShown() {
        HTMonitor.showingAdCount.incrementAndGet();
    }

    /**
     * Closing also stamps lastAdTime, which starts the insert cool down checked by
     * HTMonitor.canShowTimedAd.
     */
    public void onAdClosed() {
        HTMonitor.showingAdCount.decrementAndGet();
        HTMonitor.lastAdTime = System.currentTimeMillis();
    }

    public void onAdFailed() {
    }

    public void onAdClicked() {
    }
}
