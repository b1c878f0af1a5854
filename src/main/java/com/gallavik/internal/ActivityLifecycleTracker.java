/*
 * Lifecycle callbacks that Xlab registers. Resume records the current activity and passes it to
 * ActivityTracker and PromoSDK; pause clears it and passes it to PromoSDK. Start and stop keep a
 * count of started activities, which tells foreground from background.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gallavik.promo.PromoSDK;

/**
 * Registered by the Application: knows the resumed activity and whether the app is in the
 * background, and hands each resume, pause and stop on.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static Activity currentActivity;
    /**
     * Raised on start and lowered on stop; zero means no activity is visible, which is what
     * isInBackground reports.
     */
    private static int startedCount = 0;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isInBackground() {
        return startedCount == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        ActivityTracker.onActivityResumed(activity);
        PromoSDK.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the recorded one, so a late pause of an older
        // activity cannot wipe a newer one. Between a pause and the next resume,
        // getCurrentActivity returns null.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        PromoSDK.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        PromoSDK.onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
