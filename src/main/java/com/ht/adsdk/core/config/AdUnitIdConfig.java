/*
 * Typed getters over the unitConfig JSON object; each getter reads its key on every call, so
 * nothing is cached. An absent key falls back to the org.json defaults: 0 for numbers, an empty
 * string for ids and null for the scene config. An unset id therefore fails any isEnabled check
 * that tests it for emptiness.
 */
package com.ht.adsdk.core.config;

import org.json.JSONObject;

/**
 * The config's unitConfig object: ad ids, intervals in seconds, chances in percent.
 */
public class AdUnitIdConfig {
    private final JSONObject json;

    public AdUnitIdConfig(JSONObject json) {
        this.json = json;
    }

    /**
     * The value is boxed so that SplashAdLoader can call equals(1); an absent key gives 0, not
     * null.
     */
    public Integer getSplashMode() {
        return json.optInt("splashMode");
    }

    /**
     * Unlike the other numbers, an absent key gives null here, so callers can tell an unset value
     * from 0.
     */
    public Integer getInterstitialInterval() {
        return json.has("interstitialInterval") ? json.optInt("interstitialInterval") : null;
    }

    /**
     * Null when absent, and SceneAdHelper then returns ad type 0.
     */
    public JSONObject getSceneConfig() {
        return json.optJSONObject("sceneConfig");
    }

    /**
     * optInt also converts numeric strings and truncates decimals, so "30" and 30.9 both give 30.
     */
    public int getBannerInterval() {
        return json.optInt("bannerInterval");
    }

    public int getTimedAdCycle() {
        return json.optInt("timedAdCycle");
    }

    public int getTimedAd() {
        return json.optInt("timedAd");
    }

    public int getCycleTimedAd() {
        return json.optInt("cycleTimedAd");
    }

    public int getAdType() {
        return json.optInt("adType");
    }

    public int getSceneChance() {
        return json.optInt("sceneChance");
    }

    public int getFollowUpChance() {
        return json.optInt("followUpChance");
    }

    public int getInsertChance() {
        return json.optInt("insertChance");
    }

    public int getStartupAdSwitch() {
        return json.optInt("startupAdSwitch");
    }

    public int getStartupAdDelay() {
        return json.optInt("startupAdDelay");
    }

    public String getPopupAdId() {
        return json.optString("popupAdId");
    }

    public String getFullVideoAdId() {
        return json.optString("fullVideoAdId");
    }

    public String getInsertAdId() {
        return json.optString("insertAdId");
    }

    public String getTemplateAdId() {
        return json.optString("templateAdId");
    }

    public String getBannerAdId() {
        return json.optString("bannerAdId");
    }

    public String getSplashAdId() {
        return json.optString("splashAdId");
    }

    public String getAppId() {
        return json.optString("appId");
    }

    public String getAppKey() {
        return json.optString("appKey");
    }
}
