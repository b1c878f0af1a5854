/*
 * Loads one banner ad through the mediation SDK into a given container and shows it on request.
 * loadAd waits for AdSDK success, builds the banner loader and keeps the first ad returned. showAd
 * displays that ad and clears the loaded flag once it appears; dismissal calls destroy, which
 * empties the container and drops both SDK objects. loadAndShowAd chains the two by showing from
 * inside the load callback. The instance holds one ad at a time, so a new loadAd replaces the
 * loader and, on success, the ad.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAd implements Ad {
    private MMBannerAd mBannerAd;
    private static final String TAG = "BannerAd.";
    /**
     * Set when an ad arrives and cleared once it is shown; isLoaded also needs mBannerAd to be
     * non-null.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private boolean isNeedShowAgain = false;
    private MMAdBanner mMMAdBanner;
    /**
     * Container from the last loadAd, kept so destroy can clear it.
     */
    private ViewGroup mParent;
    @Override
    public void loadAd(Activity activity, ViewGroup adContainer, String id, AdLoadListener adLoadListener) {
        try {
            // Until AdSDK reports success, the same call with the same arguments is retried after
            // 1000 ms through ThreadUtils.runOnUiThreadDelayed.
            if (!AdSDK.isInit()){
                LogUtils.d(TAG + "not init.");
                ThreadUtils.runOnUiThreadDelayed(()->{
                    loadAd(activity,adContainer,id,adLoadListener);
                },1000L);
                return;
            }
            LogUtils.d(TAG+"load");
            mParent = adContainer;
            mMMAdBanner = new MMAdBanner(activity, id);
            mMMAdBanner.onCreate();
            // Image size 640x320 and view size 600x90 are fixed for every banner loaded by this
            // class.
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            adConfig.setBannerContainer(adContainer); //广告容器
            adConfig.setBannerActivity(activity); //广告容器为Activity时使用
            mMMAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoaded(List<MMBannerAd> adList) {
                    // A null or empty list is routed to the error callback with code -100, so the
                    // listener gets onError rather than onLoaded.
                    if(adList != null && !adList.isEmpty()) {
                        LogUtils.d(TAG+"onBannerAdLoaded");
                        isLoaded.set(true);
                        // Only the first ad is kept; any others in the list are ignored.
                        mBannerAd = adList.get(0);
                        if (adLoadListener != null) {
                            adLoadListener.onLoaded();
                        }
                    } else {
                        LogUtils.d(TAG+"onBannerAdLoaded,ad list is null");
                        onBannerAdLoadError(new MMAdError(-100));
                    }
                }
                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    LogUtils.e(TAG+"onBannerAdLoadError" + " error: " +
                            error.errorCode + ", errorMsg: " + error.errorMessage);
                    if (adLoadListener != null) {
                        adLoadListener.onError(error.errorMessage);
                    }
                }
            });
        }catch (Exception e){
            LogUtils.d(TAG + "loadAd error,e="+e);
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup bannerContainer, String id, AdShowListener adShowListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup bannerContainer, AdShowListener adShowListener) {
        try {
            // Nothing is shown, and the listener hears nothing, when no ad is ready or the
            // activity is finishing or destroyed.
            if (!isLoaded()) {
                LogUtils.d(TAG + "is unloaded");
                return;
            }

            if (activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.d(TAG + "is finishing or destroyed");
                return;
            }

            LogUtils.d(TAG + "Show Ad");
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    LogUtils.d(TAG + "onAdShow");
                    // Clearing the flag here means the same ad cannot be shown a second time; a
                    // new loadAd is needed first.
                    isLoaded.set(false);
                    if (adShowListener != null) {
                        adShowListener.onShown();
                    }
                }

                @Override
                public void onAdClicked() {
                    //广告点击回调
                    LogUtils.d(TAG + "onAdClicked");
                }

                @Override
                public void onAdDismissed() {
                    //广告关闭
                    LogUtils.d(TAG + " onAdDismissed");
                    // destroy runs before the listener receives onClose, so the container is
                    // already empty by then.
                    destroy();
                    if (adShowListener != null) {
                        adShowListener.onClose();
                    }
                }

                @Override
                public void onAdRenderFail(int code, String msg) {
                    LogUtils.e(TAG + " onAdRenderFail code: " + code + ", msg: " + msg);
                    if (adShowListener != null) {
                        adShowListener.onError(msg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG + "ad show error:" + e);
        }
    }

    @Override
    public void loadAndShowAd(Activity activity, String id, ViewGroup bannerContainer, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        // The wrapper forwards onLoaded before calling showAd, so the caller learns of the load
        // before the show starts.
        loadAd(activity, bannerContainer, id, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
               showAd(activity,bannerContainer,adShowListener);
            }

            @Override
            public void onError(String msg) {
                if (adLoadListener != null) {
                    adLoadListener.onError(msg);
                }
            }

            @Override
            public void onTimeout() {

            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mBannerAd != null && isLoaded.get();
    }

    @Override
    public void destroy() {
        LogUtils.e(TAG+"destroy()");
        if (mParent != null){
            mParent.removeAllViews();
        }
        if (mMMAdBanner != null){
            mMMAdBanner = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {

    }

}
