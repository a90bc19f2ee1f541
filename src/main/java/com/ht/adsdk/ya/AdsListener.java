/*
 * Empty static reward-video callbacks; Ads.showRewardVideo calls the failure one with its args.
 */
package com.ht.adsdk.ya;

import java.util.ArrayList;

public class AdsListener {

    //激励视屏广告观看完成
    public static void showRewardVideoComplete(ArrayList<Object> args) {
    }

    //激励视屏广告未观看完成
    public static void showRewardVideoFailure(ArrayList<Object> args) {
    }
}
