/*
 * Wraps android.util.Log: log, w and e write under the fixed tag HT_AD_AdLog at info, warn and
 * error level, while d takes the caller's tag.
 */
package adutil;

import android.util.Log;

public class AdLog {
    public static final String TAG = "HT_AD_" + AdLog.class.getSimpleName();

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
