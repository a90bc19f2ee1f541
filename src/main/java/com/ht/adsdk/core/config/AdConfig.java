/*
 * Loads the bundled JSON config in two stages. loadConfig reads the whole asset into memory,
 * parses it, and keeps the root object and three top-level strings in static fields. prepare later
 * copies flags and wrapped sub-objects into HTConfig, AdConfigStore and DebugFlags. prepare reads
 * the root object, so loadConfig must have succeeded first, and any code that reads
 * AdConfigStore.unitConfig needs prepare to have run.
 */
package com.ht.adsdk.core.config;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import adutil.AdLog;
import adutil.DebugFlags;

/**
 * The ad config, read from the asset ad_config.json.
 */
public class AdConfig {
    public static final String TAG = "HT_AD_" + AdConfig.class.getSimpleName();
    public static final String CONFIG_FILE = "ad_config.json";

    public static String channel;
    public static String umengAppKey;
    public static String mainActivity;
    public static JSONObject config;

    public static void initApplication(Application application) {
        loadConfig(application, true);
    }

    public static void loadConfig(Context context, boolean isUIProcess) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; a 10,000-byte asset takes at
            // least three reads of up to 4096 bytes each.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // optString gives an empty string for an absent key.
            channel = config.optString("channel");
            umengAppKey = config.optString("umengAppKey");
            mainActivity = config.optString("mainActivity");
            AdLog.d(TAG, "config loaded, channel: " + channel + ", mainActivity: " + mainActivity);
        } catch (IOException | JSONException e) {
            AdLog.e("load config fail", e);
        }
    }

    /**
     * Hands what loadConfig read to HTConfig, AdConfigStore and DebugFlags.
     */
    public static void prepare(Context context) {
        HTConfig.channel = channel;
        HTConfig.nn = config.optString("nn");
        HTConfig.review = config.optBoolean("review");
        HTConfig.sceneReportEnabled = config.optBoolean("sceneReportEnabled");
        HTConfig.params = new HTConfig.Params(config.optJSONObject("params"));
        AdConfigStore.unitConfig = new AdUnitIdConfig(config.optJSONObject("unitConfig"));
        AdConfigStore.skipLogin = config.optBoolean("skipLogin");
        DebugFlags.enabled = config.optBoolean("enabled");
        DebugFlags.testMode = config.optBoolean("testMode");
    }
}
