/*
 * Contract that PopupAd meets: reward-aware shows, preload, a reward check and a not-ready tip.
 */
package app.ads.bridge;

public interface PopupAdHost {
    void destroy();

    void show(boolean isReward);

    void preload(boolean show);

    boolean hasReward();

    void showPopup(boolean isReward);

    void showNotReadyTip();
}
