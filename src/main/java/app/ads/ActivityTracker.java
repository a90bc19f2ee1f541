/*
 * Forwards Android lifecycle events to an ActivityStateListener for the one activity whose local
 * class name equals targetActivity, and keeps app-wide foreground bookkeeping in HTMonitor's
 * shared static fields. Every started activity increments HTMonitor.startedCount and every stopped
 * one decrements it. When the count falls to zero, the time is saved as backgroundTime. A later
 * start from a zero count fires ActivityIdleCallback.onLongIdle if the gap exceeds a
 * mode-dependent interval. The latest started activity is held weakly, so reading it does not keep
 * it alive.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.core.config.HTMonitor;

import java.lang.ref.WeakReference;

import adutil.AdLog;
import adutil.DebugFlags;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "HT_AD_" + ActivityTracker.class.getSimpleName();

    public final String targetActivity;
    public ActivityStateListener listener;
    public ActivityIdleCallback callback;

    /**
     * Static, so it is shared by every tracker instance; it is replaced on each start and cleared
     * when an activity of the held activity's class stops, so it can be null while the app is in
     * the background.
     */
    public static WeakReference<Activity> currentActivity;

    public ActivityTracker(String activityName, ActivityStateListener listener, ActivityIdleCallback callback) {
        this.targetActivity = activityName;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Returns null both when nothing has been recorded and when the referenced activity has
     * already been garbage collected.
     */
    public static Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        }

        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onStarted(activity);

            // 切换应用时间过长，重新计算累计时长
            if (HTMonitor.leaveTime > 0) {
                long now = System.currentTimeMillis();
                // 3 * 60 * 1000 is 180000 ms, and leaveTime is written when the target activity
                // stops; for example, returning after 200000 ms resets playStartTime to now, while
                // returning after 100000 ms keeps it.
                if (now - HTMonitor.leaveTime > 3 * 60 * 1000) {
                    AdLog.log("离开游戏时间过长，重新计算累计时长");
                    HTMonitor.playStartTime = System.currentTimeMillis();
                }
            }
        }

        // 测试阶段
        long interval;
        // Test mode waits 1000 ms while testStage is zero or below and 15000 ms otherwise; normal
        // mode waits 10000 ms.
        if (DebugFlags.isTestMode()) {
            if (HTMonitor.testStage <= 0) {
                interval = 1000;
            } else {
                interval = 15 * 1000;
            }
        } else {
            interval = 10 * 1000;
        }
        // Checked before the increment, so a zero count means nothing was started and the app is
        // coming back from the background; for example, in normal mode a return 12000 ms after the
        // last stop fires onLongIdle, while a return after 8000 ms does not.
        if (HTMonitor.startedCount.get() == 0 && System.currentTimeMillis() - HTMonitor.backgroundTime > interval) {
            callback.onLongIdle(activity);
        }
        HTMonitor.startedCount.getAndIncrement();
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the zero check below, so stopping the last started activity is what
        // records backgroundTime.
        HTMonitor.startedCount.getAndDecrement();
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onStopped(activity);
            HTMonitor.leaveTime = System.currentTimeMillis();
        }
        if (HTMonitor.startedCount.get() == 0) {
            HTMonitor.backgroundTime = System.currentTimeMillis();
        }

        if (currentActivity != null && currentActivity.get() != null) {
            // Compares class names rather than instances, so a stop of any instance of the held
            // activity's class clears the reference.
            if (currentActivity.get().getClass().getName().equals(activity.getClass().getName())) {
                currentActivity.clear();
                currentActivity = null;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(targetActivity)) {
            listener.onDestroyed(activity);
        }
    }

    public interface ActivityIdleCallback {
        void onLongIdle(Activity activity);
    }

    public interface ActivityStateListener {
        void onCreated(Activity activity);

        void onDestroyed(Activity activity);

        void onStarted(Activity activity);

        void onPaused(Activity activity);

        void onResumed(Activity activity);

        void onStopped(Activity activity);
    }
}
