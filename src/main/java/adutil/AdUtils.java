/*
 * Times SDK init with a static start stamp and exposes review mode as isRestricted; markInitStart
 * must run before markInitEnd.
 */
package adutil;

import android.content.Context;

import com.ht.adsdk.core.config.AdConfigStore;

public class AdUtils {
    private static long initStartTime;

    public static void markInitStart(Context context) {
        initStartTime = System.currentTimeMillis();
        AdLog.log("sdk init start");
    }

    public static void markInitEnd(Context context) {
        // The cost is now minus the stored start; a start of 1000 and an end of 1350 log 350 ms.
        AdLog.log("sdk init end, cost: " + (System.currentTimeMillis() - initStartTime) + " ms");
    }

    public static boolean isRestricted(Context context) {
        return AdConfigStore.isReviewing();
    }
}
