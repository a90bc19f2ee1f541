/*
 * Reads KEY_PRIVACY_ACCEPTED from the ht_ad_prefs file; an absent key counts as not accepted.
 */
package adutil;

import android.content.Context;

public class PrivacyHelper {
    public static final String KEY_PRIVACY_ACCEPTED = "KEY_PRIVACY_ACCEPTED";

    public static boolean isPrivacyAccepted(Context context) {
        return PrefsUtil.getPrefs(context).getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }
}
