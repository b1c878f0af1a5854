/*
 * Wraps one template ad from the mediation SDK behind the Ad interface. loadAd builds an
 * MMAdTemplate that renders into the parent container, keeps the first returned ad in mTemplateAd
 * and raises isLoaded. showAd plays that stored ad and reports shown, error and close through the
 * AdShowListener. loadAndShowAd chains the two by calling showAd from the load callback. The ad
 * counts as ready only while mTemplateAd is set and the flag is true: display clears the flag, and
 * render failure or dismissal calls destroy, so another loadAd is needed before the next showAd.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAd implements Ad {
    private static final String TAG = "NativeAd.";

    /**
     * Set when a non-empty ad list arrives and cleared when the ad is displayed. isLoaded() pairs
     * it with mTemplateAd.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * The container the template renders into. destroy() removes all of its child views.
     */
    private ViewGroup mParent;
    private MMAdTemplate mMMAdTemplate;
    private MMTemplateAd mTemplateAd;

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String codeId, AdLoadListener listener) {
        // Until the SDK reports that it is initialised, the same call is posted again to the UI
        // thread every 1000 ms with the same arguments, with no limit on attempts. The listener
        // hears nothing while this waits.
        if (!AdSDK.isInit()) {
            LogUtils.d(TAG + "Ad is not init");
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, codeId, listener), 1000);
            return;
        }

        LogUtils.d(TAG + "load " + codeId);

        // A new template and parent replace the earlier ones at once, but mTemplateAd is replaced
        // only when the new load succeeds.
        mParent = parent;
        mMMAdTemplate = new MMAdTemplate(activity, codeId);
        mMMAdTemplate.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.imageWidth = 1080;
        config.imageHeight = 1920;
        // Rendering goes to the container set here, so the showAd overload below does not use its
        // own parent argument.
        config.setTemplateContainer(mParent);
        mMMAdTemplate.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                LogUtils.d(TAG + "onLoaded");
                // A null or empty list is sent through the error callback with the local code
                // -100, so the caller gets onError instead of onLoaded.
                if (list == null || list.isEmpty()) {
                    LogUtils.d(TAG + "ad list is null.");
                    onTemplateAdLoadError(new MMAdError(-100));
                    return;
                }
                isLoaded.set(true);
                // Only the first ad is kept; the rest of the list is ignored.
                mTemplateAd = list.get(0);
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtils.e(TAG + "onLoadError" + " errorCode: " + error.errorCode + ", errorMessage: " + error.errorMessage);
                if (listener != null) {
                    // Only the message text reaches the caller; the numeric code is written to the
                    // log only.
                    listener.onError(error.errorMessage);
                }
            }
        });
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener listener) {
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String codeId, AdShowListener listener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener listener) {
        LogUtils.d(TAG + "Show ad");
        // Without a loaded ad the call returns quietly and the listener gets no callback.
        if (!isLoaded()) {
            LogUtils.d(TAG + "Is unloaded");
            return;
        }

        mTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载成功时触发
                LogUtils.d(TAG + "onAdLoaded");
            }

            @Override
            public void onAdRenderFailed() {
                // 模板广告渲染失败触发
                LogUtils.e(TAG + "onAdRenderFailed");
                // Released like a dismissed ad, and the caller gets onError.
                ThreadUtils.runOnUiThread(() -> {
                    destroy();
                    if (listener != null) {
                        listener.onError("onAdRenderFailed");
                    }
                });
            }

            @Override
            public void onError(MMAdError error) {
                LogUtils.e(TAG + "onError" + " errorCode: +" + error.errorCode + ", errorMsg: " + error.errorMessage);
                if (listener != null) {
                    listener.onError(error.errorMessage);
                }
            }

            @Override
            public void onAdShow() {
                // 广告展示时触发
                LogUtils.d(TAG + "onAdShow");
                // Clearing the flag marks the ad as used, so isLoaded() stays false until another
                // load succeeds.
                isLoaded.set(false);
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onAdClicked() {
                // 广告点击时触发
                LogUtils.d(TAG + "onAdClicked");
            }

            @Override
            public void onAdDismissed() {
                // 广告隐藏时触发
                LogUtils.d(TAG + "onAdDismissed");
                // Teardown and the close callback are posted to the UI thread because destroy
                // removes views from the parent.
                ThreadUtils.runOnUiThread(() -> {
                    destroy();
                    if (listener != null) {
                        listener.onClose();
                    }
                });
            }
        });
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener listener) {
    }

    @Override
    public void loadAndShowAd(Activity activity, String codeId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        loadAd(activity, parent, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                // Display starts only after the caller's onLoaded, with the parent given to
                // loadAndShowAd.
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(String e) {
                if (adLoadListener != null) {
                    adLoadListener.onError(e);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Both the stored ad and the flag are checked. After destroy the ad reference is null, so
        // this returns false whatever the flag holds.
        return mTemplateAd != null && isLoaded.get();
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener listener) {
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG + "onAdDismissed");

        // First the container is emptied, then the template reference is dropped, then the SDK ad
        // is destroyed and cleared. Each step checks for null, so a second call only empties the
        // container again.
        if (mParent != null) {
            mParent.removeAllViews();
        }

        if (mMMAdTemplate != null) {
            mMMAdTemplate = null;
        }

        if (mTemplateAd != null) {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }
}
