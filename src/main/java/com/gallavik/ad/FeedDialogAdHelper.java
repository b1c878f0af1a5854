/*
 * Keeps one shared FeedAd that appears as a floating dialog over the game, and all calls share its
 * static state. showAd checks AdUtils permission, a stored cooldown for spot requests and whether
 * an ad is loaded. If no ad is loaded it calls loadAd with needShow, and the load callback calls
 * showAd again with the same arguments. Once the Unity game activity is in front, showAd starts
 * AdBaseActivity, waits 500 ms and adds a FrameLayout with computed layout params to that activity
 * before passing it to FeedAd.showAd. Closing goes through hideAd, which destroys the ad and
 * starts preloading the next one.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc   : 插屏广告帮助类
 **/
public class FeedDialogAdHelper {
    private static final String TAG = "FeedDialogAdHelper.";

    /**
     * Shared by load and show. loadAd replaces it on each new load and hideAd sets it to null, so
     * it is null after a close until the next load begins.
     */
    private static FeedAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Off-screen container built from the application context and passed only to FeedAd.loadAd.
     * The visible ad goes into a separate FrameLayout added to AdBaseActivity at show time.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Set by onLoaded and cleared by onShown, so an ad counts as loaded only between a successful
     * load and its first display, whatever FeedAd.isLoaded reports.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Spot requests obey the stored cooldown and record FEED_SHOW_TIME when shown. Refresh
     * requests replace an ad that is already showing instead of being ignored. Timer requests get
     * neither behaviour.
     */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    public static int TYPE_REFRESH = 2;

    /**
     * Public copy of isShowing, set in onShown and cleared in onClose or on a show error; hideAd
     * clears only isShowing, not this flag.
     */
    public static boolean insertIsShowing = false;
    private static boolean isFeed1 = true;
    private static boolean isShowing = false; // default not show
    private static boolean isSpecialGame = false; // default not special game
    private static boolean isFirstStartRefresh = true;
    /**
     * Counts consecutive 1 s retries made while the game activity is not in front; retries stop at
     * 50 and the count resets to 0 once a show reaches the game activity.
     */
    private static int maxLoadNum = 0;

    /**
     * Preloads without showing, trying the current feed id first.
     */
    public static void loadAd() {
        loadAd(false, false);
    }

    public static void loadAd(boolean needShow, boolean needUseLastId) {
        loadAd(needShow, needUseLastId, 0, 0, 0, TYPE_SPOT, "0");
    }

    /**
     * load ad
     */
    public static void loadAd(final boolean needShow, final boolean needUseLastId, int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
        // Nothing is shown in this branch even when needShow is true; showAd calls loadAd only
        // after isAdLoaded was false.
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            return;
        }

        // getAndSet claims the loading slot atomically; only the caller that flips it from false
        // to true goes on, and one that needs the ad shown asks again 1 s later. onLoaded,
        // onError and onTimeout release it.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            if (needShow) {
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 1000);
            }
            return;
        }

        // Releases the previous instance before a new one is created and loaded.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        // Closes AdBaseActivity if it is the activity in front when the load starts.
        finishADActivity(currentActivity);

        // needUseLastId chooses between the current native feed id and the last one; the first
        // attempt passes false, and the error and timeout paths retry with true.
        String feedId = AdUtils.getFeedId(AdUtils.feedIdTypeNative, needUseLastId);
        LogUtils.d(TAG + "load.feedId is " + feedId);

        mAd = new FeedAd();
        mAd.loadAd(currentActivity, mContainer, feedId, new AdLoadListener() {
            @Override
            public void onLoaded() {

                LogUtils.d(TAG + "load.success");
                // The slot is freed before showAd runs, so later loadAd calls, including the one
                // hideAd makes, are not turned away as "loading".
                mAdLoading.set(false);
                isLoaded.set(true);

                LogUtils.d(TAG + "load.needShow is " + needShow);
                if (needShow) {
                    // Resumes the show request that started this load, with its original placement
                    // arguments.
                    showAd(gravity, horizontalMargin, verticalMargin, type, paras);
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load.error.e=" + e);

                mAdLoading.set(false);

                // First failure retries once with the last id, keeping gravity, margins, type and
                // paras. A second failure hands off to HalfInterstitialAdHelper after 10 ms.
                if (!needUseLastId) {
                    LogUtils.e(TAG + "load.error.use last id");
                    loadAd(needShow, true, gravity, horizontalMargin, verticalMargin, type, paras);
                } else {
                    ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10);
                }
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                mAdLoading.set(false);

                // Same fallback as onError: one retry with the last id, then the half
                // interstitial.
                if (!needUseLastId) {
                    LogUtils.e(TAG + "load.timeout.use last id");
                    loadAd(needShow, true, gravity, horizontalMargin, verticalMargin, type, paras);
                } else {
                    ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10);
                }
            }
        });
    }

    /**
     * is ad loaded
     */
    public static boolean isAdLoaded() {
        // All three must hold: an instance exists, FeedAd reports loaded, and no show has cleared
        // this helper's flag.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * Defaults to a spot request with paras "0", so the cooldown applies.
     */
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT, "0");
    }

    /**
     * Keeps paras at "0", so the special redirect below never triggers from this overload.
     */
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
        showAd(gravity, horizontalMargin, verticalMargin, type, "0");
    }

    /**
     * show ad
     */
    public static void showAd(final int gravity, final int horizontalMargin, final int verticalMargin, final int type, final String paras) {
        LogUtils.d(TAG + "show.gravity=" + gravity + ",horizontalMargin=" + horizontalMargin + ",verticalMargin=" + verticalMargin + ",type=" + type + ",paras=" + paras);

        // check whether ad can show
        if (!AdUtils.canShowAd(TAG, AdUtils.FeedDialogAd)) {
            return;
        }

        // special game goto other ad
        long currentTimeMillis = System.currentTimeMillis();
        // Redirected to FeedAdHelper5 before the cooldown and layout logic, so none of the later
        // rules apply to it.
        if (gravity == 101 && paras.contains("Special")) {
            FeedAdHelper5.showAd(gravity, horizontalMargin, verticalMargin, type, paras);
            return;
        }

        if (type == TYPE_SPOT) {
            // Cooldown is stored NTV_CD seconds, falling back to the local default. For example,
            // NTV_CD 30 gives 30000 ms: a spot request 12000 ms after the last FEED_SHOW_TIME
            // returns here, while one 31000 ms after it goes on. A missing FEED_SHOW_TIME reads as
            // 0, so the elapsed time is the whole epoch time.
            long prevFeedShowTime = SPUtils.getLong("FEED_SHOW_TIME", 0);
            int ntvInterval = SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval());
            long showInterval = ntvInterval * 1000L;
            long nowInterval = currentTimeMillis - prevFeedShowTime;
            if (nowInterval < showInterval) {
                LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + showInterval + "ms,and now interval is " + nowInterval + "ms");
                return;
            }
        }

        // Created only so that setType below has a target; an unloaded instance then reaches
        // loadAd, which replaces it with a new FeedAd.
        if (mAd == null) {
            mAd = new FeedAd();
        }

        // Gravity values 100 and 101 are markers, not Gravity flags. Both select the fixed special
        // layout; 100 also sets ad type 2, and 101 keeps the instance's current type. Any other
        // value sets type 1 and is used as real gravity.
        if (gravity == 100) {
            LogUtils.d(TAG + "load.special");
            isSpecialGame = true;
            mAd.setType(2);
        } else if (gravity == 101) {
            LogUtils.d(TAG + "load.ym special");
            isSpecialGame = true;
        } else {
            LogUtils.d(TAG + "load.normal");
            isSpecialGame = false;
            mAd.setType(1);
        }

        // For a refresh, hideAd nulls mAd and starts a preload that normally takes the loading
        // slot. The isAdLoaded check then fails, and its loadAd call sees a load in progress and
        // retries showAd after 1 s with isShowing already false.
        if (isShowing) {
            if (type != TYPE_REFRESH) {
                LogUtils.d(TAG + "show.showing");
                return;
            } else {
                LogUtils.d(TAG + "show.refresh");
                hideAd();
            }
        }

        if (!isAdLoaded()) {
            LogUtils.d(TAG + "show.Is unload,goto load");
            loadAd(true, false, gravity, horizontalMargin, verticalMargin, type, paras);
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Shows happen only while the activity named by AppUtils.getUnityActivityName is current.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");

            // retry show later, at most 50 times until the game is in front again
            if (maxLoadNum < 50) {
                maxLoadNum++;
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 1000L);
            }
            return;
        }
        maxLoadNum = 0;

        final FrameLayout.LayoutParams layoutParams;
        // Special layout has wrap width, 220 dp height, 20 dp side margins and a 240 dp top
        // offset, and ignores the caller's margins.
        if (isSpecialGame) {
            LogUtils.d(TAG + "show.GRAVITY_SPECIAL");
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(220));
            layoutParams.leftMargin = SizeUtils.dp2px(20);
            layoutParams.rightMargin = SizeUtils.dp2px(20);
            layoutParams.topMargin = SizeUtils.dp2px(240);
            layoutParams.gravity = Gravity.TOP;
        } else {
            LogUtils.d(TAG + "show.Normal");
            // Normal layout is 320 dp wide. The gravity bits place horizontalMargin on the START
            // or END side and verticalMargin on TOP or BOTTOM. For example,
            // BOTTOM|CENTER_HORIZONTAL with margins 10 and 40 sets only bottomMargin = dp2px(40).
            // Plain LEFT or RIGHT lack the relative bit that START and END carry, so they get no
            // horizontal margin.
            layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT);

            if ((gravity & Gravity.START) == Gravity.START) {
                layoutParams.leftMargin = SizeUtils.dp2px(horizontalMargin);
            } else if ((gravity & Gravity.END) == Gravity.END) {
                layoutParams.rightMargin = SizeUtils.dp2px(horizontalMargin);
            }

            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                layoutParams.topMargin = SizeUtils.dp2px(verticalMargin);
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                layoutParams.bottomMargin = SizeUtils.dp2px(verticalMargin);
            }

            layoutParams.gravity = gravity;
        }

        if (!currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show ad,is not game activity");
            return;
        }
        // AdBaseActivity hosts the ad view; the 500 ms delay below gives it time to come to the
        // front.
        currentActivity.startActivity(new Intent(currentActivity, AdBaseActivity.class));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looks up the current activity again, because the launched AdBaseActivity must
                // receive the view. If no activity is current, the request ends without a retry.
                Activity currentActivity2 = ActivityLifecycleTracker.getCurrentActivity();
                if (currentActivity2 == null) {
                    LogUtils.d(TAG + "currentActivity2 is null");
                } else {
                    LogUtils.d(TAG + "currentActivity2=" + currentActivity2);
                    if (!currentActivity2.getClass().getName().equals(AdBaseActivity.class.getName())) {
                        // If AdBaseActivity is not yet in front, showAd runs again after 600 ms
                        // with the same arguments.
                        ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 600L);
                        return;
                    }

                    LogUtils.d(TAG + "show ad,and " + Constants.PREF_CAN_SHOW_AD);
                    // A new FrameLayout with the computed params is added over the activity's
                    // content for each show attempt.
                    FrameLayout frameLayout = new FrameLayout(currentActivity2);
                    currentActivity2.addContentView(frameLayout, layoutParams);

                    mAd.showAd(currentActivity2, frameLayout, new AdShowListener() {
                        @Override
                        public void onShown() {
                            LogUtils.d(TAG + "show.onShown");
                            // Marks this ad as used, so the next isAdLoaded is false and a later
                            // show starts a fresh load.
                            isLoaded.set(false);
                            isShowing = true;
                            insertIsShowing = true;
                            if (type == TYPE_SPOT) {
                                // Only spot shows restart the cooldown; timer and refresh shows
                                // leave FEED_SHOW_TIME unchanged.
                                SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
                            }

                            FeedAdHelper5.handleOtherAd();
                        }

                        @Override
                        public void onClose() {
                            LogUtils.d(TAG + "show.onClose");
                            isShowing = false;
                            insertIsShowing = false;
                            // Destroys the ad and immediately preloads the next one without
                            // showing it.
                            hideAd();

                            FeedAdHelper5.handleOtherAd();
                        }

                        @Override
                        public void onRewarded() {
                            LogUtils.d("Feed dialog show.onRewarded");
                            isShowing = true;
                        }

                        @Override
                        public void onError(String e) {
                            LogUtils.d(TAG + "show.onRewarded");
                            // A show error clears both showing flags but leaves isLoaded set and
                            // mAd in place, so the same ad can be offered to the next show.
                            isShowing = false;
                            insertIsShowing = false;
                        }
                    });
                }
            }
        }, 500L);
    }

    /**
     * Finishes the given activity only when it is AdBaseActivity; other activities and null are
     * ignored.
     */
    private static void finishADActivity(Activity activity) {

        if (activity == null) {
            return;
        }
        if (activity.getClass().getName().equals(AdBaseActivity.class.getName())) {
            activity.finish();
        }

    }

    /**
     * Destroys the current ad, clears isShowing and starts a non-showing preload; insertIsShowing
     * is left to the show callbacks.
     */
    public static void hideAd() {
        LogUtils.d(TAG + "hideAd");
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        isShowing = false;
        // auto load one
        loadAd();
    }
}
