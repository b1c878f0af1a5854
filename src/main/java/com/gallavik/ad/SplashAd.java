/*
 * Loads and displays a splash ad through the Xiaomi mediation MMAdSplash in one call, passing the
 * SDK's callbacks on to the caller's load and show listeners. loadAndShowAd builds the MMAdSplash
 * and its MMAdConfig and registers an anonymous listener. That listener reports skip and dismiss
 * as onClose, load errors as onError and display as onShown. Dismissal also calls destroy, which
 * empties the container and drops the ad reference, so isLoaded then reports false.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAd implements Ad {
	private ViewGroup mParent;
	private static final String TAG = "SplashAd.";
	private MMAdSplash mSplashAd;
	/**
	 * Cleared once the ad is shown; isLoaded() also needs mSplashAd to be non-null, so destroy
	 * makes it false whatever this flag holds.
	 */
	private final AtomicBoolean isLoaded = new AtomicBoolean();

	@Override
	public void loadAd(Activity activity, ViewGroup parent, String unitId, AdLoadListener adLoadListener) {

	}

	@Override
	public void loadAndShowAd(Activity activity, String unitId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
		LogUtils.d(TAG + "loadAndShowAd");
		// Before the SDK is initialised the request is handed to loadAd on the UI thread one
		// second later, and the show listener is not passed on.
		if (!AdSDK.isInit()) {
			LogUtils.d(TAG + "is not init");
			//SDK未初始化时，延迟1秒后转交loadAd
			ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, unitId, adLoadListener), 1000);
			return;
		}

		// Kept so destroy can clear whatever the SDK adds to this container.
		mParent = parent;
		mSplashAd = new MMAdSplash(activity, unitId);
		// onCreate runs on the new instance before load is called.
		mSplashAd.onCreate();
		MMAdConfig mmAdConfig = new MMAdConfig();

		// Image and view are both sized 1080 by 1920 pixels, which is a portrait full screen.
		mmAdConfig.imageWidth = 1080;//单位像素
		mmAdConfig.imageHeight = 1920;//单位像素
		mmAdConfig.viewHeight = 1920;
		mmAdConfig.viewWidth = 1080;
		mmAdConfig.splashAdTimeOut = 3000;
		mmAdConfig.setSplashContainer(parent); //设置开屏广告容器
		mmAdConfig.setSplashActivity(activity);

		mSplashAd.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {

			@Override
			public void onAdSkip() {
				LogUtils.d(TAG + "onAdSkip");
				// A skip reports onClose but, unlike onAdDismissed, does not call destroy.
				if (adShowListener != null) adShowListener.onClose();
			}

			@Override
			public void onError(final MMAdError error) {
				LogUtils.e(TAG + "onError errorCode: " + error.errorCode + ", errorMessage: " + error.errorMessage);
				// Only the message reaches the caller; the error code is only logged.
				if (adLoadListener != null) adLoadListener.onError(error.errorMessage);
			}

			@Override
			public void onAdShow() {
				LogUtils.d(TAG + "onAdShow");
				isLoaded.set(false);
				if (adShowListener != null) adShowListener.onShown();
			}

			@Override
			public void onAdClicked() {
				LogUtils.d(TAG + "onAdClicked");
			}

			@Override
			public void onAdDismissed() {
				LogUtils.d(TAG + "onAdDismiss");
				// destroy runs before onClose, so the container is already empty when the caller
				// reacts to the close.
				destroy();
				if (adShowListener != null) adShowListener.onClose();
			}
		});
	}


	@Override
	public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {

	}

	@Override
	public void showAd(Activity activity, ViewGroup parent, String unitId, AdShowListener adShowListener) {

	}

	@Override
	public boolean isLoaded() {
		return mSplashAd != null && isLoaded.get();
	}

	@Override
	public void destroy() {
		if (mParent != null) mParent.removeAllViews();
		if (mSplashAd != null) {
			mSplashAd = null;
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
