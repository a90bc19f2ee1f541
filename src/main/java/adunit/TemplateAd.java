package adunit;

import android.app.Activity;

import adapi.AdCloseListener;
import app.ads.bridge.BannerAd2;
import bridge.AppOpenAd;

/**
 * The template ad: full screen (it closes) or the template banner (it stays).
 */
public class TemplateAd extends AdUnit implements AppOpenAd, BannerAd2 {

    /**
     * fullScreen decides whether shows count in showingAdCount; rewarded is always false.
     */
    public TemplateAd(Activity activity, String adId, boolean fullScreen, AdCloseListener listener) {
        super(activity, adId, fullScreen, false, listener);
    }
}
