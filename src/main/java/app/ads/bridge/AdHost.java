package app.ads.bridge;

import android.app.Activity;
import android.app.Application;

/**
 * Bridge between the game and the ad layer; the ad code calls these methods to reach the host's ad
 * units.
 */
public interface AdHost {

    Application getApplication();

    boolean exitGame(Activity activity);

    /**
     * Returns whether the given scene number was handled.
     */
    boolean handleScene(Integer scene);

    AdBannerHost getBannerHost();

    PopupAdHost getPopupHost();

    AdRewardHost getRewardHost();

    void triggerBanner(boolean visible);
}
