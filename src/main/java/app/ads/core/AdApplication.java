package app.ads.core;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import adapi.AdSdkConfig;

/**
 * Base Application that starts the ad layer; subclasses override createAdHost to supply their own
 * SDK config.
 */
public class AdApplication extends Application {
    public static final String TAG = "HT_AD_" + AdApplication.class.getSimpleName();

    /**
     * Called once from onCreate; the default returns an empty config.
     */
    public AdSdkConfig createAdHost() {
        return new AdSdkConfig();
    }

    @Override
    public void attachBaseContext(final Context ctx) {
        super.attachBaseContext(ctx);
        // MultiDex must be installed before initConfig, because the ad layer may load classes from
        // secondary dex files.
        MultiDex.install(this);
        // Config is loaded here, before onCreate, so it already exists when setup runs.
        AdManager.getInstance().initConfig(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().setup(this, createAdHost());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is not called on real devices, so unregistering here is not guaranteed.
        AdManager.getInstance().unregister();
    }
}
