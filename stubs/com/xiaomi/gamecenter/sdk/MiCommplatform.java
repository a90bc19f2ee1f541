package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Xiaomi game SDK: no dialogs and no accounts. The exit is always confirmed
 * and the login always answers that no one is signed in; answers come on the main looper.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    public static final int EXIT_CONFIRMED = 10001;
    public static final int LOGIN_NOT_SIGNED_IN = -18006;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        Log.i(TAG, "exit confirmed");
        handler.post(() -> listener.onExit(EXIT_CONFIRMED));
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "login: not signed in");
        handler.post(() -> listener.finishLoginProcess(LOGIN_NOT_SIGNED_IN, null));
    }

    public void onUserAgreed(Context context) {
        userAgreed = true;
        Log.i(TAG, "user agreed");
    }
}
