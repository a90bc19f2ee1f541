package adunit;

import android.os.Bundle;
import android.os.Message;

import adschedule.AdScheduler;
import app.ads.bridge.AdRewardHost;

/**
 * Shows an ad type through scheduler message 27, so the ad shows on the main thread.
 */
public class AdStatsReporter implements AdRewardHost {

    @Override
    public void destroy() {
    }

    @Override
    public void show(int adType) {
        showAd(adType);
    }

    @Override
    public void showAd(int adType) {
        // The type rides in the bundle under "adType", the key the scheduler's case 27 reads.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("adType", adType);
        msg.setData(data);
        msg.what = 27;
        AdScheduler.getInstance().postMessage(msg, 0);
    }
}
