/*
 * Activity that builds a full-screen, insert-type unit for the configured splash ad id and shows
 * it in onCreate, so the unit loads and then shows. It finishes when that ad fails or closes, and
 * it destroys the unit in onDestroy. It is marked as an ExemptActivity.
 */
package com.ht.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ht.adsdk.core.config.AdConfigStore;
import com.ht.adsdk.core.constants.AdEnums;

import adapi.FullScreenAdListener;
import adunit.InterstitialAd;
import exempt.ExemptActivity;

/**
 * Shows the splash ad and closes with it.
 */
public class HTSplashActivity extends Activity implements ExemptActivity {
    private InterstitialAd splashAd;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HTSplashActivity.class);
        // NEW_TASK lets launch start the activity from a context that is not an activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashAd = new InterstitialAd(AdEnums.AdType.INSERT, this, AdConfigStore.unitConfig.getSplashAdId(), new FullScreenAdListener() {
            @Override
            public void onAdFailed() {
                super.onAdFailed();
                finish();
            }

            @Override
            public void onAdClosed() {
                // super runs first, so the base listener lowers the showing count and stamps
                // lastAdTime before the activity finishes.
                super.onAdClosed();
                finish();
            }
        });
        splashAd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashAd.destroy();
    }
}
