package com.ht.adsdk.core.config;

public class AdConfigStore {
    public static AdUnitIdConfig unitConfig;
    public static boolean skipLogin;

    /**
     * Review state is HTConfig.review, which AdConfig.prepare sets from the config.
     */
    public static boolean isReviewing() {
        return HTConfig.isReview();
    }
}
