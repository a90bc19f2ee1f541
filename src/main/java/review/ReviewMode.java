package review;

import com.ht.adsdk.core.config.HTMonitor;

public class ReviewMode {

    /**
     * True while the insert cool down since the last ad runs.
     */
    public static boolean isActive() {
        // Shares the insert cool down with timed ads, so it is active right after play starts.
        return !HTMonitor.canShowTimedAd();
    }
}
