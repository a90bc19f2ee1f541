/*
 * Robolectric tests that drive the adunit classes against a created Activity and check both the
 * listener callbacks and HTMonitor's static counters. The recorder listener calls super for shown
 * and closed, so the showing count and lastAdTime move as they do in production. It records each
 * callback name in events. idle and logged come from GameHost. The assertions expect idle(0) to
 * let a pending load finish, and SHOW_MILLIS to let a show run until it closes.
 */
package adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import adapi.AdCloseListener;
import adapi.AdEventListener;
import adapi.FullScreenAdListener;
import app.ads.core.GameHost;

/**
 * The rules of one ad unit: load, show and pending, reward or not, failure.
 */
public class AdUnitTest extends GameHost {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private FullScreenAdListener recorder() {
        return new FullScreenAdListener() {
            @Override
            public void onAdShown() {
                super.onAdShown();
                events.add("shown");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                events.add("closed");
            }

            // The base onAdFailed is empty, so skipping super changes nothing.
            @Override
            public void onAdFailed() {
                events.add("failed");
            }
        };
    }

    @Test
    public void showWaitsPendingForTheLoadThenShowsAndCloses() {
        InterstitialAd ad = new InterstitialAd(AdEnums.AdType.INSERT, activity, "insert", recorder());
        ad.show();
        // The second show finds showWhenLoaded already set, so it neither counts again nor
        // reloads, and pending stays at 1.
        ad.show();
        assertEquals(1, HTMonitor.pendingAdCount.get());
        // Once the ad loads, takePending drops pending to 0 and show takes the loaded path, which
        // fires onShown and raises the showing count to 1.
        idle(0);
        assertEquals(0, HTMonitor.pendingAdCount.get());
        assertEquals(List.of("shown"), events);
        assertEquals(1, HTMonitor.showingAdCount.get());
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(List.of("shown", "closed"), events);
        assertEquals(0, HTMonitor.showingAdCount.get());
        assertTrue(HTMonitor.lastAdTime > 0);

        // preload(false) loads without a pending show, so the later show takes the loaded path and
        // never touches pendingAdCount.
        ad.preload(false);
        idle(0);
        ad.show();
        assertEquals(0, HTMonitor.pendingAdCount.get());
        idle(0);
        assertEquals(List.of("shown", "closed", "shown"), events);
    }

    @Test
    public void emptyAdIdFailsAndClearsThePendingShow() {
        InterstitialAd ad = new InterstitialAd(AdEnums.AdType.FULL_VIDEO, activity, "", recorder());
        assertFalse(ad.isEnabled());
        // The show counts one pending show, and the failed load's takePending brings the count
        // back to 0.
        ad.show();
        idle(0);
        assertEquals(List.of("failed"), events);
        assertEquals(0, HTMonitor.pendingAdCount.get());
    }

    @Test
    public void rewardShowEndsInCompleteOrFailure() {
        PopupAd reward = new PopupAd(activity, "reward", new AdEventListener());
        reward.show(true);
        // The completed show sets rewarded, so closing logs complete; the second unit's failed
        // load has no reward and logs failure.
        idle(MiMoAd.SHOW_MILLIS);
        assertTrue(reward.hasReward());
        assertEquals(1, logged("reward video complete"));

        new PopupAd(activity, "", new AdEventListener()).show(true);
        idle(0);
        assertEquals(1, logged("reward video failure"));
    }

    @Test
    public void templateBannerStaysWithoutCountingAsShowing() {
        TemplateAd banner = new TemplateAd(activity, "template", false, new AdCloseListener());
        // The unit is not full screen, so onShown logs but skips the listener, and showingAdCount
        // stays at 0.
        banner.show();
        idle(MiMoAd.SHOW_MILLIS);
        assertEquals(1, logged("ad shown: template"));
        assertEquals(0, logged("ad closed: template"));
        assertEquals(0, HTMonitor.showingAdCount.get());
    }
}
