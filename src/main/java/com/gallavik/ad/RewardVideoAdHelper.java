/*
 * Keeps one shared RewardVideoAd and turns it into a reward result for each showAd request. loadAd
 * creates a new ad on the current activity and loads it, with mAdLoading blocking overlapping
 * loads and isLoaded marking an ad that is ready. showAd grants the reward at once when ads can't
 * be shown and polls with delayed retries while no ad is ready. It refuses outside the Unity game
 * activity, and otherwise plays the ad and maps its callbacks to action.onReward. isFirstBack
 * filters repeated outcomes, and a new load starts right after display.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Config;
import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdHelper {
    private final static String TAG = "RewardVideoAdHelper.";

    private static RewardVideoAd mAd;
    /**
     * Raised for the length of one load. Each of the three load callbacks clears it.
     */
    private final static AtomicBoolean mAdLoading = new AtomicBoolean();
    private final static AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * The ready flag at helper level, set by the load callback and cleared on display. showAd
     * reads this flag, not mAd.isLoaded().
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static boolean isFirstError = true;
    /**
     * Counts poll attempts while showAd waits for a load. It goes back to 0 when an ad is ready or
     * after the 30th retry.
     */
    private static int maxNum = 0;
    /**
     * Marks that the ad shown has reported some outcome. getIsTimeOut reads it after 60 s.
     */
    private static boolean adIsCallBack = false;
    private static boolean isFirstBack;

    public static void loadAd() {
        // A ready ad is kept instead of being replaced.
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            return;
        }

        // getAndSet tests and claims the loading slot in one atomic step.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            return;
        }

        // Any earlier ad is destroyed before a new one is made. For this reason onShown clears mAd
        // before it reloads.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        XlabHelper.onEventCustom("AD_REWARD_LOAD");
        String codeId = AdUtils.getMoreId("reward", 1);

        LogUtils.d(TAG + "load." + codeId);
        mAd = new RewardVideoAd();
        // The parent is null; RewardVideoAd.loadAd only passes it along to its own retry.
        mAd.loadAd(currentActivity, null, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
                XlabHelper.onEventCustom("AD_REWARD_LOAD_SUCCESS");
            }

            @Override
            public void onTimeout() {
                LogUtils.d(TAG + "load.timeout");
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_REWARD_LOAD_FAIL", "AD_PARA_MSG", "timeout");
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load.error.e=" + e);
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_REWARD_LOAD_FAIL", "AD_PARA_MSG", e);
            }
        });
    }

    /**
     * 是否已经加载过
     */
    public static boolean isAdLoaded() {
        return isLoaded.get();
    }

    public static void showAd(XlabHelper.Action action) {
        // 不能展示广告时直接发放奖励
        if (!AdUtils.canShowAd(TAG, AdUtils.RewardVideoAd)) {
            if (action != null) {
                LogUtils.d(TAG + "show.onReward true");
                action.onReward(true);
            }
            return;
        }
        if (!isAdLoaded()) {
            // When is_examine is "1", the reward is granted right away, once, with no retries.
            if (SPUtils.getString("is_examine").equals("1")) {
                if (action != null) {
                    action.onReward(true);
                }
                return;
            }
            if (maxNum == 0) {
                LogUtils.d(TAG + "show.Is unload,goto load." + maxNum);
                maxNum = maxNum + 1;
                loadAd();
                // On the first miss a load starts, then the method retries 4 times at 500 ms and
                // 25 times at 1000 ms. When maxNum reaches 30 the counter resets and action gets
                // onReward(false). That is about 0.5 + 2 + 25 = 27.5 s.
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(action), 500);

            } else if (maxNum < 5) {
                maxNum = maxNum + 1;
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(action), 500);

            } else if (maxNum < 30) {
                maxNum = maxNum + 1;
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(action), 1000);

            } else {
                maxNum = 0;
                if (action != null) {
                    action.onReward(false);
                }
            }
            return;
        }
        // A ready ad resets the poll counter, so the next miss starts again with a fresh load.
        maxNum = 0;

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // If the foreground activity is not the Unity game activity, action gets onReward(false).
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {// 当前为空或者不是游戏界面
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            if (action != null) {
                action.onReward(false);
            }
            return;
        }
        XlabHelper.onEventCustom("AD_REWARD_SHOW");
        isFirstBack = true;//过滤onClose和onReward方法，只调用第一次
        LogUtils.d(TAG + "show ad,currentActivity=" + currentActivity);

        // This listener closes over this request's action, while the flags it updates are static
        // and shared.
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show. success");
                isFirstError = true;
                isLoaded.set(false);
                adIsCallBack = true;//广告成功显示过或者失败过，就不回调。
                // Reloads right after display unless the second underscore-separated part of
                // Config.CHANNEL matches the excluded value. The channel needs at least one
                // underscore. The ad on screen is let go first, so the load does not destroy it;
                // it destroys itself when it closes.
                if (!Config.CHANNEL.split("_")[1].equals("oppo")) {
                    mAd = null;
                    loadAd();
                }

                XlabHelper.onEventCustom("AD_REWARD_SHOW_SUCCESS");
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show. rewarded");
                mAdShowing.set(false);
                adIsCallBack = true;
                if (action != null) {
                    // When the ad is rewarded and then closed, only onReward(true) results: this
                    // branch clears isFirstBack, so the later onClose skips the action.
                    if (isFirstBack) {
                        action.onReward(true);
                    }
                    isFirstBack = false;
                }
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show. close");
                mAdShowing.set(false);
                adIsCallBack = true;
                if (action != null) {
                    // Closing with no reward or error before it gives onReward(false).
                    if (isFirstBack) {
                        action.onReward(false);
                    }
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "show. error,e=" + e);
                mAdShowing.set(false);
                adIsCallBack = true;
                // When is_examine is "1", a play error still grants the reward; otherwise the
                // error counts as no reward.
                if (SPUtils.getString("is_examine").equals("1")) {
                    if (action != null) {
                        if (isFirstBack) {
                            action.onReward(true);
                        }
                        isFirstBack = false;
                    }
                } else {
                    if (action != null) {
                        if (isFirstBack) {
                            action.onReward(false);
                        }
                        isFirstBack = false;
                    }
                }
                XlabHelper.onEventCustom("AD_REWARD_SHOW_FAIL", "AD_PARA_MSG", e);
            }
        });

    }

    /**
     * 60秒内广告没有回调时，按未获得奖励回调。
     *
     * @param action
     */

    private static void getIsTimeOut(XlabHelper.Action action) {
        // Clears the callback mark, then after 60 000 ms reports no reward unless some show
        // callback has set adIsCallBack in the meantime. action is called without a null check, so
        // it must not be null.
        adIsCallBack = false;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (!adIsCallBack) {
                LogUtils.d(TAG + "show time out");
                adIsCallBack = true;
                action.onReward(false);
            }
        }, 60 * 1000);
    }
}
