/*
 * Rewarded full-screen AdUnit. show(isReward) marks a reward show and clears the reward flag, and
 * the ad's onRewarded callback sets that flag again. Closing or failing to load then ends the
 * reward show through endReward. hasReward reports the flag of the latest show, and
 * showNotReadyTip shows a toast of a string resource on the bound activity.
 */
package adunit;

import android.app.Activity;
import android.widget.Toast;

import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import adapi.AdEventListener;
import adutil.AdLog;
import app.ads.bridge.PopupAdHost;
import gamelib.R;

/**
 * The reward video. A reward show ends in AdsListener's complete or failure call.
 */
public class PopupAd extends AdUnit implements PopupAdHost {
    private final Activity activity;
    private boolean isReward;
    private boolean rewarded;

    public PopupAd(Activity activity, String adId, AdEventListener listener) {
        super(activity, adId, true, true, listener);
        this.activity = activity;
    }

    /**
     * Resetting rewarded here keeps a reward from an earlier show from counting for this one.
     */
    @Override
    public void show(boolean isReward) {
        this.isReward = isReward;
        rewarded = false;
        show();
    }

    @Override
    public void showPopup(boolean isReward) {
        show(isReward);
    }

    @Override
    public boolean hasReward() {
        return rewarded;
    }

    @Override
    public void showNotReadyTip() {
        Toast.makeText(activity, R.string.reward_not_ready, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewarded() {
        rewarded = true;
    }

    /**
     * endReward runs before super.onClosed, so the game's complete or failure call comes before
     * the listener's close handling.
     */
    @Override
    public void onClosed() {
        endReward();
        super.onClosed();
    }

    @Override
    public void onLoadFailed(String error) {
        endReward();
        super.onLoadFailed(error);
    }

    /**
     * Fires at most once per reward show, because isReward is cleared first; a non-reward show
     * never reports.
     */
    private void endReward() {
        if (!isReward) return;
        isReward = false;
        if (rewarded) {
            AdLog.log("reward video complete");
            AdsListener.showRewardVideoComplete(Ads.rewardArgs);
        } else {
            AdLog.log("reward video failure");
            AdsListener.showRewardVideoFailure(Ads.rewardArgs);
        }
    }
}
