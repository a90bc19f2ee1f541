/*
 * Funnels numbered ad events onto one Handler bound to the main looper, so a request from any
 * thread runs in queue order on the main thread. Callers post a bare code, or a Message whose
 * Bundle carries an argument. handleEvent switches on the code and calls into AdManager's units or
 * ReporterRegistry. The single instance is built when the class loads and holds no state beyond
 * its Handler.
 */
package adschedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigStore;

import admanager.AdHandler;
import adutil.AdLog;
import app.ads.core.AdManager;
import report.ReporterRegistry;

/**
 * Runs the ad layer's events on the main thread.
 */
public class AdScheduler implements AdHandler {
    public static final String TAG = "HT_AD_" + AdScheduler.class.getSimpleName();
    private static final AdScheduler INSTANCE = new AdScheduler();

    /**
     * The Handler.Callback gets every message; when handleEvent returns false for an unknown code,
     * the Handler's own handleMessage runs, and it does nothing because Handler is not subclassed
     * here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleEvent);

    public static AdScheduler getInstance() {
        return INSTANCE;
    }

    public void postEvent(int what, long delay) {
        sendEmptyMessage(what, delay);
    }

    /**
     * Even with delay 0 the message is queued, so a call from the main thread runs it after the
     * current message, not inside this call; a sent Message must not be reused.
     */
    public void postMessage(Message msg, long delay) {
        sendMessage(msg, delay);
    }

    @Override
    public void sendMessage(Message msg, long delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void sendEmptyMessage(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private boolean handleEvent(Message msg) {
        AdLog.d(TAG, "event " + msg.what);
        AdManager adManager = AdManager.getInstance();
        switch (msg.what) {
            case 6:
                // interstitial refresh
                AdManager.getInsertAd(adManager).preload(false);
                break;
            case 17:
                // banner refresh
                adManager.getBannerAd().show();
                break;
            case 19:
                // startup ad
                adManager.getPopupHost().showPopup(false);
                break;
            case 27:
                // Bundle.getInt gives 0 if the sender left out the adType key that
                // AdStatsReporter.showAd sets.
                adManager.handleScene(msg.getData().getInt("adType"));
                break;
            case 28:
                // getString gives null if no scene string was put.
                ReporterRegistry.getInstance().report("scene", msg.getData().getString("scene"));
                break;
            case 30:
                AdManager.getFullVideoAd(adManager).show();
                break;
            case 31:
                adManager.getPopupHost().show(false);
                break;
            case 38:
                adManager.getAppOpenAd().show();
                break;
            case 40:
                ReporterRegistry.getInstance().report("click", AdConfigStore.unitConfig.getTemplateAdId());
                break;
            default:
                return false;
        }
        return true;
    }
}
