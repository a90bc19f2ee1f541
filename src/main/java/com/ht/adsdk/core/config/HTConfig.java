/*
 * Static config fields that AdConfig.prepare fills from the root JSON, with Params wrapping its
 * params object. isReview returns the review flag, which AdConfigStore.isReviewing passes on to
 * the splash and restriction checks.
 */
package com.ht.adsdk.core.config;

import org.json.JSONObject;

public class HTConfig {
    public static Params params;
    public static String channel;
    public static String nn;
    public static boolean sceneReportEnabled;
    public static boolean review;

    public static boolean isReview() {
        return review;
    }

    /**
     * The config's params object; cool downs are in seconds.
     */
    public static class Params {
        /**
         * Each getter reads the wrapped object anew; an absent key gives 0 or false.
         */
        private final JSONObject json;

        public Params(JSONObject json) {
            this.json = json;
        }

        /**
         * HTMonitor.canShowTimedAd multiplies this by 1000L, so a value of 30 becomes 30000 ms.
         */
        public int getInsertCoolDown() {
            return json.optInt("insertCoolDown");
        }

        public boolean isInsertFirstPopup() {
            return json.optBoolean("insertFirstPopup");
        }

        public int getInsertInterval() {
            return json.optInt("insertInterval");
        }

        public int getInsertIntervalAdType() {
            return json.optInt("insertIntervalAdType");
        }

        public int getInsertAdType() {
            return json.optInt("insertAdType");
        }

        public int getSceneMode() {
            return json.optInt("sceneMode");
        }

        public int getSceneCoolDown() {
            return json.optInt("sceneCoolDown");
        }

        public boolean isFullVideoFirstPopup() {
            return json.optBoolean("fullVideoFirstPopup");
        }

        public int getFullVideoAdType() {
            return json.optInt("fullVideoAdType");
        }

        public int getRewardMinCount() {
            return json.optInt("rewardMinCount");
        }
    }
}
