/*
 * Full-screen, non-rewarded AdUnit; because it is full screen, its shown and closed callbacks
 * raise and lower HTMonitor's showing count through the listener.
 */
package adunit;

import android.app.Activity;

import com.ht.adsdk.core.constants.AdEnums;

import adapi.FullScreenAdListener;
import app.ads.bridge.BannerAd;

/**
 * The insert or the full video.
 */
public class InterstitialAd extends AdUnit implements BannerAd {

    public InterstitialAd(AdEnums.AdType adType, Activity activity, String adId, FullScreenAdListener listener) {
        super(activity, adId, true, false, listener);
    }
}
