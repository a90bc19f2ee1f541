/*
 * Hosts the game in a full-screen WebView that loads a bundled asset page with JavaScript enabled.
 * onCreate sets up the window edge to edge, attaches the activity to GameHelper, then loads the
 * page. The back key first asks the ad SDK, reached by reflection, whether it handles exit. Pause
 * and resume are forwarded to the WebView, and the page's audio context is suspended or resumed
 * when the page defines it.
 */
package com.caldaza.jzhz;

import gamelib.CutoutHelper;
import gamelib.R;
import gamelib.GameHelper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class GameActivity extends Activity {

    private WebView webView;

    /**
     * Lets content draw behind the status and navigation bars, which are made transparent; the
     * stable-layout flag keeps the insets the same when the bars show or hide.
     */
    public void setImmersiveMode() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Cutout mode exists only from API 28; the game draws into the short edges' cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            CutoutHelper.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(params);
        }
    }

    /**
     * Looks up the ad SDK class by name so this activity still runs without it. Any failure, such
     * as a missing class, a missing method or an exception thrown inside exit, is printed and
     * reported as false, which means not handled.
     */
    public boolean tryExitViaAds() {
        try {
            Class<?> clazz = Class.forName("com.ht.adsdk.ya.Ads");
            Method exitMethod = clazz.getDeclaredMethod("exit", Activity.class);
            return (boolean) exitMethod.invoke(null, this);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        setImmersiveMode();

        GameHelper.getInstance().attach(this);

        webView = findViewById(R.id.web_view);
        WebSettings wps = webView.getSettings();
        wps.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient ());
        webView.loadUrl("file:///android_asset/data");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the SDK reports that it handled exit, super is skipped, so the default back
            // handling does not run here.
            if (tryExitViaAds()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();

            // The guard makes this a no-op on pages without the vm runtime or audio engine; the
            // result callback is null because nothing reads the result.
            webView.evaluateJavascript(
                    "if (window.vm && window.vm.runtime && window.vm.runtime.audioEngine) {" +
                            "    window.vm.runtime.audioEngine.audioContext.suspend();" +
                            "}",
                    null
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();

            webView.evaluateJavascript(
                    "if (window.vm && window.vm.runtime && window.vm.runtime.audioEngine) {" +
                            "    window.vm.runtime.audioEngine.audioContext.resume();" +
                            "}",
                    null
            );
        }
    }
}
