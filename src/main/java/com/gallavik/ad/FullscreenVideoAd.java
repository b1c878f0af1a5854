/*
 * Wraps the mediation SDK's full-screen interstitial behind the Ad interface. loadAd waits for
 * AdSDK to initialise by retrying every second, then creates and loads an
 * MMAdFullScreenInterstitial with fixed 1080 × 1920 sizes and keeps the returned ad. showAd binds
 * an interaction listener and then displays the ad. The isLoaded flag is set on load and cleared
 * when the ad is shown. Closing or a render failure calls destroy first and then notifies the
 * caller's AdShowListener.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullscreenVideoAd implements Ad {
    private static final String TAG = "FullscreenVideoAd.";

    /**
     * Loader object, recreated on every load; destroy only drops the reference.
     */
    private MMAdFullScreenInterstitial mMMAdFullScreenInterstitial;
    /**
     * The loaded ad. It is replaced on each successful load and destroyed on close, on render
     * failure or by destroy.
     */
    private MMFullScreenInterstitialAd mInterstitialAd;
    private final AtomicBoolean isLoaded = new AtomicBoolean();

    @Override
    public void loadAd(final Activity activity, ViewGroup parent, final String id, final AdLoadListener adLoadListener) {
        // Retries every 1 s with the same arguments until AdSDK reports it is initialised, with no
        // limit on attempts.
        if (!AdSDK.isInit()) {
            LogUtils.d(TAG + "Ad is not init");
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, id, adLoadListener), 1000);
            return;
        }

        LogUtils.d(TAG + "load " + id);

        mMMAdFullScreenInterstitial = new MMAdFullScreenInterstitial(activity, id);
        mMMAdFullScreenInterstitial.onCreate();

        MMAdConfig mmAdConfig = new MMAdConfig();
        // Image and view sizes are fixed at portrait 1080 × 1920 whatever the screen size; the
        // activity is also passed as the insert activity.
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.setInsertActivity(activity);

        mMMAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                // A null ad is turned into a load error with code -100, so the listener sees
                // onError rather than onLoaded.
                if (mMFullScreeninterstitialAd == null) {
                    LogUtils.d(TAG + "onAdLoaded ad is null");
                    onFullScreenInterstitialAdLoadError(new MMAdError(-100));
                    return;
                }

                LogUtils.d(TAG + "onAdLoaded");
                // A loaded ad that was never shown is released before it is replaced.
                if (isLoaded()) {
                    mInterstitialAd.onDestroy();
                }
                isLoaded.set(true);
                mInterstitialAd = mMFullScreeninterstitialAd;

                if (null != adLoadListener) {
                    adLoadListener.onLoaded();
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                // Only the message reaches the listener; the code is only logged. This class never
                // calls onTimeout.
                LogUtils.e(TAG + "onAdLoadError errorCode: " + mmAdError.errorCode + ", errorMsg: " + mmAdError.errorMessage);
                if (null != adLoadListener) {
                    adLoadListener.onError(mmAdError.errorMessage);
                }
            }
        });
    }

    @Override
    public void loadAndShowAd(final Activity activity, String id, ViewGroup parent, final AdLoadListener adLoadListener, final AdShowListener adShowListener) {
        // On success it shows at once with the same activity and parent; timeouts are not
        // forwarded to adLoadListener.
        loadAd(activity, parent, id, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (null != adLoadListener) {
                    adLoadListener.onLoaded();
                }

                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(String e) {
                if (null != adLoadListener) {
                    adLoadListener.onError(e);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // True only between a successful load and onAdShown; destroy nulls the ad, so it is false
        // afterwards as well.
        return mInterstitialAd != null && isLoaded.get();
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        // Passes an empty bundle name, which the four-argument overload does not use.
        showAd(activity, parent, "", adShowListener);
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String bundleName, AdShowListener adShowListener) {
        LogUtils.d(TAG + "Show ad");
        // Without a loaded ad the call returns silently and the listener gets no callback.
        if (!isLoaded()) {
            LogUtils.d(TAG + "Is unloaded");
            return;
        }

        // Binding comes before the show so that shown, closed and render-failure events reach this
        // listener.
        bindShowListener(activity, adShowListener);
        mInterstitialAd.showAd(activity);
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {
        // Each call replaces the listener on the current ad; mInterstitialAd must be non-null
        // here, which showAd ensures through isLoaded.
        mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                LogUtils.d(TAG + "onAdShown");
                // Clears the flag at display time, so isLoaded is already false before the ad is
                // closed.
                isLoaded.set(false);
                if (null != adShowListener) {
                    adShowListener.onShown();
                }

                // notify promo of the watched ad
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                LogUtils.d(TAG + "onAdClicked");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                LogUtils.d(TAG + "onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                LogUtils.d(TAG + "onAdClosed");
                // Destroys first, so mInterstitialAd is already null when the caller's onClose
                // runs.
                destroy();
                if (null != adShowListener) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreeninterstitialAd) {
                LogUtils.d(TAG + "onAdVideoSkipped");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreeninterstitialAd, int code, String msg) {
                LogUtils.e(TAG + "onAdRenderFail code: " + code + ", msg: " + msg);
                destroy();
                if (null != adShowListener) {
                    adShowListener.onError(msg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG + "destroy");
        // Only drops the loader reference, while the ad itself gets onDestroy. The isLoaded flag
        // is not reset here, but isLoaded() still returns false once the ad is null.
        if (mMMAdFullScreenInterstitial != null) {
            mMMAdFullScreenInterstitial = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
            mInterstitialAd = null;
        }
    }

    public static void adEvent(String id) {
    }
}
