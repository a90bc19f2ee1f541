/*
 * Contract that AdTimer meets: an enabled check, showing a banner, and destroy.
 */
package app.ads.bridge;

public interface AdBannerHost {
    void destroy();

    boolean isEnabled();

    void showBanner();
}
