/*
 * Reads and writes longs in the app-private preferences file ht_ad_prefs; putLong's apply updates
 * memory at once, so a following getLong sees the new value.
 */
package adutil;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static final String PREFS_NAME = "ht_ad_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * defValue is unboxed for SharedPreferences.getLong, so it must not be null.
     */
    public static Long getLong(Context context, String key, Long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
