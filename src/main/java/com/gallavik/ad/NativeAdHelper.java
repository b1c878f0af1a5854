/*
 * Lays a native ad over the game activity in a container placed by gravity and margins, one ad at
 * a time. The static field marks a request in progress, and later calls are dropped until it
 * clears. remove clears it and detaches the container on load error, timeout, close or show error,
 * so the next call can show again. The type argument is only logged.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;

/**
 * The native template ad for the shielded area, one at a time, in a container laid on the game's
 * activity; the container goes when the ad closes.
 */
public class NativeAdHelper {
    private static final String TAG = "NativeAdHelper.";
    public static int TYPE_TIMER = 1;
    /**
     * Non-null from the start of a request until remove runs; this is the only thing that stops a
     * second ad from stacking on the first.
     */
    private static NativeAd mAd;

    public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
        LogUtils.d(TAG + "show.gravity=" + gravity + ",type=" + type);
        if (!AdUtils.canShowAd(TAG, AdUtils.NativeAd)) {
            return;
        }
        if (mAd != null) {
            LogUtils.d(TAG + "show.showing");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            return;
        }
        FrameLayout container = new FrameLayout(currentActivity);
        // Wrap-content size lets gravity place the ad within the activity; the margins are given
        // in dp and converted to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(SizeUtils.dp2px(horizontalMargin), SizeUtils.dp2px(verticalMargin), SizeUtils.dp2px(horizontalMargin), SizeUtils.dp2px(verticalMargin));
        params.gravity = gravity;
        currentActivity.addContentView(container, params);
        // Set before the load starts, so a call made during loading is refused.
        mAd = new NativeAd();
        mAd.loadAndShowAd(currentActivity, AdUtils.getMoreId("native", 1), container, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "load.error," + msg);
                remove(container);
            }

            @Override
            public void onTimeout() {
                remove(container);
            }
        }, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show.onShown");
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show.onClose");
                remove(container);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "show.onError," + msg);
                remove(container);
            }
        });
    }

    private static void remove(ViewGroup container) {
        // Cleared first, so a new request is allowed even if the container was already detached.
        mAd = null;
        // A second call finds no parent and only clears the field, e.g. when a close follows an
        // error.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
