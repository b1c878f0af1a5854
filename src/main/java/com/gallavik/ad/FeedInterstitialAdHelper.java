/*
 * Preloads one shared FeedAd of type 1 and, on showAd, launches InterstitialAdActivity from the
 * game activity; getAd returns the shared instance. loadAd is gated by PREF_CAN_SHOW_AD and a
 * stored game switch, skips when an ad is already loaded or a load is running, and never shows
 * anything itself. showAd with no loaded ad only starts a load, so a later call is needed to
 * display it.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.InterstitialAdActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc 广告助手类
 */

public class FeedInterstitialAdHelper {
    private static final String TAG = "FeedInterstitialAdHelper.";

    /**
     * Replaced on each new load; this class never destroys it after a show.
     */
    private static FeedAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Set on a successful load and never cleared in this class, so after the first load isAdLoaded
     * depends on FeedAd.isLoaded.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * load ad
     */
    public static void loadAd() {
        if (!Constants.PREF_CAN_SHOW_AD) {
            LogUtils.d(TAG + "load.Ym switch is close,can not show");
            return;
        }

        // The game switch is read from stored preferences and counts as open when it was never
        // written.
        if (!SPUtils.getBoolean("game_control_ad_switch", true)) {
            LogUtils.d(TAG + "load.Game switch is close,can not show");
            return;
        }

        //advance load feed ad
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            return;
        }

        // Atomic claim of the loading slot; onLoaded, onError and onTimeout release it.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            return;
        }

        // Destroys the previous instance, then loads a replacement with the current native feed id
        // rather than the last one.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        LogUtils.d(TAG + "load.");
        mAd = new FeedAd();
        mAd.setType(1);

        String feedId = AdUtils.getFeedId(AdUtils.feedIdTypeNative, false);
        LogUtils.d(TAG + "load.feedId is " + feedId);

        mAd.loadAd(currentActivity, mContainer, feedId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load.error.e=" + e);

                // Failure and timeout only free the loading slot; there is no retry or fallback
                // here.
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    /**
     * is ad loaded
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * show ad
     */
    public static void showAd() {

        // check whether ad can show
        if (!AdUtils.canShowAd(TAG, AdUtils.FeedInterstitialAd)) {
            return;
        }

        // Only starts a load; nothing is shown until showAd is called again after onLoaded.
        if (!isAdLoaded()) {
            LogUtils.d(TAG + "show.Is unload,goto load");
            loadAd();
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            return;
        }

        // Launches only from the Unity game activity, and the intent carries no extras.
        currentActivity.startActivity(new Intent(currentActivity, InterstitialAdActivity.class));
    }

    /**
     * May return null or an instance that has not finished loading.
     */
    public static FeedAd getAd() {
        return mAd;
    }

}
