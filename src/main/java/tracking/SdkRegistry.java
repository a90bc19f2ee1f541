/*
 * Counts app launches in ht_ad_prefs under KEY_ENTER_APP_TIMES.
 */
package tracking;

import android.app.Application;

import adutil.AdLog;
import adutil.PrefsUtil;

public class SdkRegistry {
    private static final SdkRegistry INSTANCE = new SdkRegistry();
    public static final String KEY_ENTER_APP_TIMES = "KEY_ENTER_APP_TIMES";

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Counts this launch.
     */
    public void initTracking(Application application) {
        // An absent key reads as 0, so the first call stores and logs 1 and the next stores 2;
        // each call adds one.
        long times = PrefsUtil.getLong(application, KEY_ENTER_APP_TIMES, 0L) + 1;
        PrefsUtil.putLong(application, KEY_ENTER_APP_TIMES, times);
        AdLog.log("enter app times: " + times);
    }
}
