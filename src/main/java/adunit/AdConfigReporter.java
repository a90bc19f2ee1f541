/*
 * DrawAd that only logs each reported event and value under the tag HT_AD_AdConfigReporter;
 * destroy holds nothing to release.
 */
package adunit;

import adutil.AdLog;
import bridge.DrawAd;

public class AdConfigReporter implements DrawAd {
    public static final String TAG = "HT_AD_" + AdConfigReporter.class.getSimpleName();

    @Override
    public void destroy() {
    }

    @Override
    public void report(String event, String value) {
        AdLog.d(TAG, "report " + event + ": " + value);
    }
}
