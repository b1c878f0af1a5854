/*
 * Lays a feed ad over the launcher screen in a container placed by gravity and dp margins, and
 * sends the user on to the game when the ad closes or fails, when its load times out, or when ads
 * may not be shown. setGotoActivity must be called before showAd, because gotoGame opens whatever
 * name it stored.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.internal.ActivityTracker;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;

/**
 * The feed ad shown on the launcher screen instead of the splash ad; when it is over, the game's
 * activity opens and the launcher screen finishes.
 */
public class FeedSplashAdHelper {
    private static final String TAG = "FeedSplashAdHelper.";
    private static String gotoActivity;

    public static void setGotoActivity(String name) {
        gotoActivity = name;
    }

    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        LogUtils.d(TAG + "show.gravity=" + gravity);
        Activity activity = SplashActivity.getSplashActivity();
        // With no launcher screen there is nothing to lay the ad on, so the call ends without any
        // hand-over.
        if (activity == null) {
            LogUtils.d(TAG + "show.SplashActivity is null");
            return;
        }
        // Even when ads are blocked the launcher must still hand over, or the user would stay on
        // this screen.
        if (!AdUtils.canShowAd(TAG, AdUtils.FeedSplashAd)) {
            gotoGame(activity);
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        // Full width and content height; the same dp margin goes on both sides, e.g. 16 dp left
        // and right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(SizeUtils.dp2px(horizontalMargin), SizeUtils.dp2px(verticalMargin), SizeUtils.dp2px(horizontalMargin), SizeUtils.dp2px(verticalMargin));
        params.gravity = gravity;
        // addContentView lays the container over the launcher's content instead of replacing it.
        activity.addContentView(container, params);
        FeedAd ad = new FeedAd();
        ad.loadAndShowAd(activity, AdUtils.getFeedId(AdUtils.feedIdTypeSplash, false), container, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "load.error," + msg);
                // Each failure path hands over at once, so a missing ad never holds up the game.
                gotoGame(activity);
            }

            @Override
            public void onTimeout() {
                gotoGame(activity);
            }
        }, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show.onShown");
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show.onClose");
                gotoGame(activity);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "show.onError," + msg);
                gotoGame(activity);
            }
        });
    }

    private static void gotoGame(Activity activity) {
        // Finishing right after opening the game takes the launcher out of the back stack.
        ActivityTracker.gotoGame(activity, gotoActivity);
        activity.finish();
    }
}
