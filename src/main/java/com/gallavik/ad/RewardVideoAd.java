/*
 * Wraps one rewarded video ad from the mediation SDK behind the Ad interface. loadAd waits for the
 * SDK to initialise, stores the code and activity in static fields, keeps the loaded ad in
 * mRewardVideoAd and raises isLoaded. showAd compares the caller's activity class with the one
 * used for loading. On a match it attaches callbacks through bindShowListener and plays. Otherwise
 * it reloads for the new activity through loadAndShowAd, which calls showAd again once the load
 * finishes. The callbacks clear the ready flag on display and call destroy on error or close.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAd implements Ad {
    private final static String TAG = "RewardVideoAd.";

    /**
     * Raised by a successful load and cleared in onAdShown. isLoaded() pairs it with
     * mRewardVideoAd.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private MMAdRewardVideo mMMAdRewardVideo;
    private MMRewardVideoAd mRewardVideoAd;
    /**
     * These fields are static, so every instance shares the last code and activity that were
     * loaded. showAd uses them to decide whether to reload.
     */
    private static String mCodeId;
    private static Activity mActivity;

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String codeId, AdLoadListener listener) {
        // Until the SDK is initialised, the call is posted again to the UI thread every 1000 ms,
        // with no limit on attempts.
        if (!AdSDK.isInit()) {
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, codeId, listener), 1000);
            return;
        }

        mCodeId = codeId;
        mActivity = activity;
        LogUtils.d(TAG + "loadAd.activity=" + activity);

        mMMAdRewardVideo = new MMAdRewardVideo(activity, codeId);
        mMMAdRewardVideo.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;// 广告图片尺寸(像素) ，默认最佳尺寸
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;// 广告视频渲染View宽度(像素) ，如果是全屏，则为全屏宽度
        adConfig.viewHeight = 1920;// 广告视频渲染View高度(像素) ，如果是全屏，则为全屏高度
        // The video plays in the activity given here, which is why showAd compares activities
        // before it plays.
        adConfig.setRewardVideoActivity(activity);// 激励视频播放的activity

        mMMAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad becomes a load error with the local code -100.
                if (mmRewardVideoAd == null) {
                    onRewardVideoAdLoadError(new MMAdError(-100));
                    return;
                }

                LogUtils.d(TAG + "onRewardVideoAdLoaded");
                isLoaded.set(true);

                //保存广告对象
                mRewardVideoAd = mmRewardVideoAd;

                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogUtils.e(TAG + "onRewardVideoAdLoadError errorCode: " + error.errorCode + ", errorMsg: " + error.errorMessage);

                if (listener != null) {
                    listener.onError(error.errorMessage);
                }
            }

        });

    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener listener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup group, AdShowListener listener) {
        // The empty code is never read; showAd reloads with the stored mCodeId, not its own codeId
        // argument.
        showAd(activity, group, "", listener);
    }

    /**
     * A per-instance flag that allows one reload after an exception in showAd. It is never set
     * back to true, so a second exception on the same instance goes to onError.
     */
    private boolean tryShowAgain = true;

    @Override
    public void showAd(Activity activity, ViewGroup parent, String codeId, AdShowListener listener) {
        if (!isLoaded()) {
            if (listener != null) {
                listener.onError("is not loaded");
            }
            return;
        }

        LogUtils.d(TAG + "showAd");
        try {
            // Activities are compared by class name, not by identity. A recreated instance of the
            // same class plays directly, while a different class causes a fresh load bound to the
            // new activity.
            if (mActivity.getClass().getName().equals(activity.getClass().getName())) {
                bindShowListener(activity, listener);
                mRewardVideoAd.showAd(activity);
            } else {
                // The reload passes a null load listener, so only the show listener hears the
                // outcome.
                loadAndShowAd(activity, mCodeId, parent, null, listener);
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "showAd error.e=" + e);

            if (tryShowAgain) {
                tryShowAgain = false;
                loadAndShowAd(activity, mCodeId, parent, null, listener);
            } else {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        }

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener listener) {
        // Needs a successful load first, because mRewardVideoAd is used here without a null check.
        mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // 广告展示时触发
                LogUtils.d(TAG + "onAdShown");
                isLoaded.set(false);
                if (listener != null) {
                    listener.onShown();
                }
                // Runs after the caller's onShown, so the PromoSDK report follows the caller's
                // handling.
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                // 广告点击时触发
                LogUtils.d(TAG + "onAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                // 广告播放出错时触发
                LogUtils.e(TAG + "onAdError message: " + error.errorMessage);
                // A play error releases the ad before the caller's onError, so isLoaded() is false
                // afterwards.
                destroy();

                if (listener != null) {
                    listener.onError(error.errorMessage);
                }
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                // 视频播放完成时触发
                LogUtils.d(TAG + "onAdVideoComplete");
            }

            /**
             * 广告关闭触发
             * @param mmRewardVideoAd
             */
            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                // 广告关闭时触发
                LogUtils.d(TAG + "onAdClosed");
                destroy();

                if (listener != null) {
                    listener.onClose();
                }
            }

            /**
             * 广告奖励触发
             * @param mmRewardVideoAd
             * @param mmAdReward
             */
            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                LogUtils.d(TAG + "onAdReward");
                if (listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                // 视频播放被跳过触发
                LogUtils.d(TAG + "onAdVideoSkipped");

                // A skipped video goes to the caller as an error with the text onAdVideoSkipped,
                // not as a close. The ad is not destroyed here.
                if (listener != null) {
                    listener.onError("onAdVideoSkipped");
                }
            }
        });
    }

    @Override
    public void loadAndShowAd(Activity activity, String codeId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        loadAd(activity, parent, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "loadAndShowAd.onLoaded");
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                showAd(activity, parent, adShowListener);
            }

            // A timeout goes only to the show listener, while an error below goes to both
            // listeners.
            @Override
            public void onTimeout() {
                LogUtils.d(TAG + "loadAndShowAd.onTimeout");
                if (adShowListener != null) {
                    adShowListener.onError("Try again show,but load timeout");
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.d(TAG + "loadAndShowAd.onError,e=" + e);
                if (adLoadListener != null) {
                    adLoadListener.onError(e);
                }
                if (adShowListener != null) {
                    adShowListener.onError("Try again show,but load error,e=" + e);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mRewardVideoAd != null && isLoaded.get();
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener listener) {

    }

    @Override
    public void destroy() {
        // The SDK loader reference is simply dropped, while the loaded ad gets its own destroy
        // call. The static code and activity stay set.
        LogUtils.d(TAG + "destroy");
        if (mMMAdRewardVideo != null) {
            mMMAdRewardVideo = null;
        }

        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }
}
