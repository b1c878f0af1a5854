/*
 * Full-screen host for the feed ad that FeedInterstitialAdHelper holds: it sets an empty
 * FrameLayout as content, shows that ad in it, and finishes when the ad closes or fails. If the
 * helper has no loaded ad, the activity finishes at once without showing anything.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.FeedAd;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.utils.LogUtils;

/**
 * Shows the feed interstitial full screen and finishes when it is over.
 */
public class InterstitialAdActivity extends Activity {
    private static final String TAG = "InterstitialAdActivity.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedAd ad = FeedInterstitialAdHelper.getAd();
        if (ad == null || !ad.isLoaded()) {
            LogUtils.d(TAG + "ad is unloaded");
            finish();
            // The return stops the show from running on an activity that is already finishing.
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // FeedAd.showAd moves its own loaded container into this one, because the two differ.
        setContentView(container);
        ad.showAd(this, container, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "onShown");
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "onClose");
                finish();
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "onError," + msg);
                finish();
            }
        });
    }
}
