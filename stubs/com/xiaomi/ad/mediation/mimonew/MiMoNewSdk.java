package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi mediation SDK's entry point: it logs the app id and answers the
 * listener on the main looper, failing for an empty app id or key.
 */
public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    public static void init(Context context, String appId, String appKey, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        Log.i(TAG, "init, appId: " + appId + ", debug: " + config.debug);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                listener.onFailed(-1);
            } else {
                listener.onSuccess();
            }
        });
    }
}
