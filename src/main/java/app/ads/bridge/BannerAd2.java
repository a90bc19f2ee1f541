/*
 * Contract that NativeAdLoader and TemplateAd meet through AdUnit's inherited methods.
 */
package app.ads.bridge;

public interface BannerAd2 {
    void destroy();

    void pause();

    void resume();

    boolean isEnabled();

    void show();
}
