/*
 * Contract that InterstitialAd meets through AdUnit's show, preload and destroy.
 */
package app.ads.bridge;

public interface BannerAd {
    void destroy();

    void show();

    void preload(boolean show);
}
