package adunit;

import android.app.Activity;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigStore;

import app.ads.bridge.AdBannerHost;
import app.ads.core.AdManager;

/**
 * The interstitial slot: enabled when an insert ad id is configured; its banner is the
 * template banner.
 */
public class AdTimer implements AdBannerHost {

    /**
     * The banner comes from AdManager, not from anything built here.
     */
    public AdTimer(Activity activity) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isEnabled() {
        // Checks the configured insert ad id; a missing key reads as empty, so disabled.
        return !TextUtils.isEmpty(AdConfigStore.unitConfig.getInsertAdId());
    }

    @Override
    public void showBanner() {
        AdManager.getInstance().getBannerAd2().show();
    }
}
