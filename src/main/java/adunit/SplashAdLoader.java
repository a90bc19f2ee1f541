package adunit;

import android.app.Activity;

import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.core.config.AdConfigStore;

import bridge.FullScreenAd;

/**
 * Splash mode 1: the splash ad shows once when the game activity starts, never in review.
 */
public class SplashAdLoader implements FullScreenAd {
    private final Activity activity;

    public SplashAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
        // splashMode reads 0 when absent, so no splash shows unless the config sets it to 1.
        if (!AdConfigStore.isReviewing() && AdConfigStore.unitConfig.getSplashMode().equals(1)) {
            HTSplashActivity.launch(activity);
        }
    }
}
