/*
 * Shows a half-screen interstitial on the game activity, after the shared ad gate and an optional
 * cool-down. The time of the last show goes into preferences when an ad appears. An ad that the
 * static field holds and that has already loaded is shown first, before a new one is loaded and
 * shown.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

/**
 * The half-screen interstitial that the feed helpers fall back to, shown on the game's activity.
 */
public class HalfInterstitialAdHelper {
    private static final String TAG = "HalfInterstitialAdHelper.";
    private static FullscreenVideoAd mAd;

    /**
     * @param useCd whether the "HITL_CD" cool-down (seconds since the last show) applies
     */
    public static void showAd(boolean useCd) {
        LogUtils.d(TAG + "show,useCd=" + useCd);
        if (!AdUtils.canShowAd(TAG, AdUtils.HalfInterstitialAd)) {
            return;
        }
        if (useCd) {
            long interval = System.currentTimeMillis() - SPUtils.getLong("HALF_INTER_SHOW_TIME", 0L);
            // HITL_CD is in seconds and the stored time in millis: with HITL_CD at 30 and the last
            // show 20000 ms ago, 20000 < 30000, so nothing shows. With no stored time the interval
            // is the whole epoch time, so the first show passes.
            if (interval < SPUtils.getInt("HITL_CD", 0) * 1000L) {
                LogUtils.d(TAG + "show.Interval too short," + interval + "ms");
                return;
            }
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Only the activity named by AppUtils.getUnityActivityName qualifies; a paused app or any
        // other activity ends the call.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            return;
        }
        AdShowListener listener = new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show.onShown");
                // The time is stored on show, not on request, so a failed load does not start the
                // cool-down.
                SPUtils.put("HALF_INTER_SHOW_TIME", System.currentTimeMillis());
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show.onClose");
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "show.onError," + msg);
            }
        };
        if (mAd != null && mAd.isLoaded()) {
            // The ad is shown without a container; it needs none.
            mAd.showAd(currentActivity, null, listener);
            return;
        }
        // Replaces any held ad that has not loaded, and uses the halfInter id at 1; the ad shows
        // as soon as it loads.
        mAd = new FullscreenVideoAd();
        mAd.loadAndShowAd(currentActivity, AdUtils.getMoreId("halfInter", 1), null, null, listener);
    }
}
