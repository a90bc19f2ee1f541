/*
 * Non-full-screen AdUnit with a base AdEventListener, so AdUnit.onShown never raises the showing
 * count.
 */
package adunit;

import android.app.Activity;

import adapi.AdEventListener;
import app.ads.bridge.BannerAd2;

/**
 * The banner.
 */
public class NativeAdLoader extends AdUnit implements BannerAd2 {

    public NativeAdLoader(Activity activity, String adId) {
        super(activity, adId, false, false, new AdEventListener());
    }
}
