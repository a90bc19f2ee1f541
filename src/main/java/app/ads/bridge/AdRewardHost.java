/*
 * Contract that AdStatsReporter meets: show or showAd an ad type, and destroy.
 */
package app.ads.bridge;

public interface AdRewardHost {
    void destroy();

    void show(int adType);

    void showAd(int adType);
}
