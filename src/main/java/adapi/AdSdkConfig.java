package adapi;

import android.app.Activity;

/**
 * Hooks for the app on the main activity's start and stop; empty by default.
 */
public class AdSdkConfig {

    /**
     * Both hooks get the activity and do nothing here, so overriding either is optional.
     */
    public void onStarted(Activity activity) {
    }

    public void onDestroyed(Activity activity) {
    }
}
