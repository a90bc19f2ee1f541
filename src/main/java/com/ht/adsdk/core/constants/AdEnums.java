/*
 * Two ad kinds; HTSplashActivity passes INSERT to InterstitialAd's constructor.
 */
package com.ht.adsdk.core.constants;

public class AdEnums {

    public enum AdType {
        FULL_VIDEO, INSERT
    }
}
