/*
 * Drives app startup from the splash activity. On the first resume of a splash activity instance
 * it shows a privacy agreement, requests channel-dependent permissions and initializes the SDKs,
 * then either shows a splash ad or skips it, and finally hands off to the game activity through
 * launch. Static flags tie the steps together: isInit and isXiaomiInitEnd gate launch and login on
 * one exact channel, isGOEnd tells the delayed timeout check that launch already ran, mAdLoading
 * stops a second splash ad from starting, and isShowingDialog keeps the network dialog to one at a
 * time. After launch, a network check repeats every ten seconds unless a stored setting turns it
 * off.
 */
package com.gallavik.internal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.ad.AdLoadListener;
import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.FeedSplashAdHelper;
import com.gallavik.ad.SplashAd;
import com.gallavik.auth.Auth;
import com.gallavik.promo.PromoSDK;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.NetCheckUtil;
import com.gallavik.utils.PermissionUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;
import com.gallavik.utils.TimeUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    /**
     * Set while a splash ad is loading and cleared on load, error or timeout, so a repeat call to
     * loadSplashAd returns early in the meantime.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Holds the hash of the last splash activity handled, so resuming the same instance does not
     * show the agreement again; a new instance with a different hash restarts the whole flow.
     */
    private static final AtomicLong currentActivityHashCode = new AtomicLong(0);
    public static boolean isHavePrivacy = false;
    private static boolean isInit = false;
    private static boolean isLogin = false;
    /**
     * Must be true, together with isInit, before launch or the delayed login in checkGotoChannel
     * can proceed on the exact-match channel; nothing in this class sets it.
     */
    public static boolean isXiaomiInitEnd = false;
    /**
     * Set by launch and read by checkIsGoEnd after the countdown, so the timeout fallback does not
     * launch a second time.
     */
    private static boolean isGOEnd = false;
    private static boolean isShowingDialog = false;
    private static Activity mActivity;
    public static void onActivityResumed(Activity activity) {
        LogUtils.d(TAG + "launcherActivityName = " + SplashActivity.class.getName());
        // Only SplashActivity starts the flow; every other activity returns here.
        if (!activity.getClass().getName().equals(SplashActivity.class.getName())) return;
        LogUtils.d(TAG + "User agreement");
        if (currentActivityHashCode.get() == activity.hashCode()) return;
        LogUtils.d(TAG + "Show agreement");
        currentActivityHashCode.set(activity.hashCode());
        PrivacyAgreement.showPrivacyAgreement(() -> {

            // Stays empty after the first run, so later launches ask for no permissions, while the
            // SDK initialization still lives only in the request callback below.
            String[] permissions = new String[0];
            boolean isFirst = SPUtils.getBoolean("is_first", true);
            LogUtils.d(TAG + "Show" + " Permission is " + isFirst);
            if (isFirst) {
                if (PromoSDK.doNotRequestLocationPermission()) {
                    // Channels containing any of these three substrings ask for nothing. Other
                    // channels ask for phone state and storage, and location is added only when
                    // PromoSDK does not opt out of it.
                    if (Config.CHANNEL.contains("vivo") || Config.CHANNEL.contains("gromore") || Config.CHANNEL.contains("topon")) {
                        permissions = new String[]{};
                    } else {
                        permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                } else {
                    if (Config.CHANNEL.contains("vivo") || Config.CHANNEL.contains("gromore") || Config.CHANNEL.contains("topon")) {
                        permissions = new String[]{};
                    } else {
                        permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }
                // toString on an array logs its identity hash, not its elements.
                LogUtils.d(TAG + "permissions=" + permissions.toString());
            }

            PermissionUtils.request(activity, permissions, results -> {

                LogUtils.d(TAG + "onRequestPermissionsResult");

                // isHavePrivacy is set before the SDKs start, and is_first is cleared last. If a
                // step before that throws, the next launch is still treated as the first and asks
                // for permissions again.
                isHavePrivacy = true;

                PromoSDK.init(activity.getApplicationContext());

                Xlab.initUmeng(activity.getApplicationContext());

                Xlab.initAdSDK(activity.getApplicationContext());

                Xlab.initEvent(activity.getApplicationContext());

                Auth.init(activity.getApplicationContext());

                saveDebugId(activity);

                loadAd(activity);

                // Set only after loadAd has returned. If loadSplashAd fails at once and calls
                // launch from its catch block, launch sees isInit still false on the exact channel
                // and retries 500 ms later instead of going ahead.
                isInit = true;

                SPUtils.put("is_first", false);

            });
        });
    }

    /**
     * Polls every 500 ms until both init flags are true, then logs in once, after a 500 ms delay.
     * It acts only on the exact channel and only for the game activity, and isLogin keeps it to a
     * single login.
     */
    private static void checkGotoChannel(Activity activity) {
        LogUtils.d(TAG + "checkGotoChannel" + " isLogin = " + isLogin);
        if (Config.CHANNEL.equals("xiaomi_xiaomi")) {
            if (activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                if (!isLogin) {
                    if (isInit && isXiaomiInitEnd) {
                        isLogin = true;
                        LogUtils.d(TAG + "goto login");
                        ThreadUtils.runOnUiThreadDelayed(() -> PromoSDK.login(activity, null), 500);
                    } else {
                        ThreadUtils.runOnUiThreadDelayed(() -> checkGotoChannel(activity), 500);
                    }
                }
            }
        }
    }

    private static void saveDebugId(Activity activity) {
        String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stores the device's Android ID in preferences under debugId.
        SPUtils.put("debugId", androidId);
        LogUtils.d(true, TAG + "androidId=" + androidId);
    }

    private static void loadAd(Activity activity) {
        // Starts the splash ad first, then caches the other ad types.
        loadSplashAd(activity);
        Xlab.cacheAd();
    }

    private static void loadSplashAd(Activity activity) {
        LogUtils.d(TAG + "Show splash AD");
        try {
            int screenOrientation = activity.getRequestedOrientation();
            LogUtils.d(TAG + "screenOrientation=" + screenOrientation);
            // Decides whether to show a splash ad. On the first exact channel kaiping_key defaults
            // to false and is forced false in portrait. On the second exact channel the ad is
            // always skipped. Everywhere else the key defaults to true.
            boolean isKaiPingKey = true;
            if (Config.CHANNEL.equals("xiaomi_xiaomi")) {
                isKaiPingKey = SPUtils.getBoolean("kaiping_key", false);
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    isKaiPingKey = false;
                    LogUtils.d(TAG + "Splash kaiping_key always is false");
                }
            } else if (Config.CHANNEL.equals("bytedance_233")) {
                isKaiPingKey = false;
            } else {
                isKaiPingKey = SPUtils.getBoolean("kaiping_key", true);
            }
            if (!isKaiPingKey) {
                LogUtils.d(TAG + "PREF_KAIPING_KEY is " + isKaiPingKey + ",not show splash AD");
                // With no splash ad, the game launches after a fixed 2 s delay.
                ThreadUtils.runOnUiThreadDelayed(() -> launch(activity), 2000);
                return;
            }

            // The 8 s countdown is scheduled before any ad work, so it also covers the
            // separate-activity path and the early return when a load is already running. If
            // nothing has called launch by then, checkIsGoEnd takes over.
            long countDownTime = 8000L;
            LogUtils.d(TAG + "Splash count down " + countDownTime);
            ThreadUtils.runOnUiThreadDelayed(() -> checkIsGoEnd(activity), countDownTime);
            // This channel hands the splash to a separate activity looked up by name. If that
            // class is missing, only the stack trace is printed and the 8 s countdown is left to
            // reach launch.
            if (Config.CHANNEL.equals("huawei_huawei")) {
                try {
                    LogUtils.d(TAG + "goto huawei");
                    activity.startActivity(new Intent(activity, Class.forName("com.gallavik.ad.SplashActivity")));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (mAdLoading.get()) {
                LogUtils.d(TAG + "Splash is showing");
                return;
            }
            mAdLoading.set(true);
            // The ad is drawn into a full-screen frame added on top of the activity's existing
            // content.
            FrameLayout adFl = new FrameLayout(activity);
            activity.addContentView(adFl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SplashAd splashAd = new SplashAd();
            splashAd.loadAndShowAd(activity, Config.AD_ID_SPLASH, adFl, new AdLoadListener() {
                @Override
                public void onLoaded() {
                    // Loading alone does not launch; the game starts when the ad is closed or
                    // fails to show.
                    LogUtils.d(TAG + "Splash AD loaded");
                    mAdLoading.set(false);
                }

                @Override
                public void onError(String error) {
                    LogUtils.d(TAG + "Splash AD error,e=" + error);
                    // Load errors and timeouts launch the game right away, and the later countdown
                    // then finds isGOEnd true and does nothing.
                    mAdLoading.set(false);
                    launch(activity);
                }

                @Override
                public void onTimeout() {
                    LogUtils.d(TAG + "Splash AD timeout");
                    mAdLoading.set(false);
                    launch(activity);
                }
            }, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d(TAG + "Splash AD shown");
                }

                @Override
                public void onClose() {
                    LogUtils.d(TAG + "Splash AD close");
                    launch(activity);
                }

                @Override
                public void onRewarded() {
                    LogUtils.d(TAG + "Splash AD rewarded");
                }

                @Override
                public void onError(String error) {
                    LogUtils.d(TAG + "Splash AD error,e=" + error);
                    launch(activity);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG + "Show splash AD error,e=" + e);
            launch(activity);
        }
    }

    private static void checkIsGoEnd(Activity activity) {
        // Runs when the 8 s countdown ends. It returns if launch already ran. Channels containing
        // the first substring get no fallback, the second launches after 100 ms, and all others
        // launch at once.
        if (isGOEnd) {
            return;
        }
        LogUtils.d(TAG + "Splash timeout");
        if (Config.CHANNEL.contains("xiaomi")) {
            // No timeout fallback on Xiaomi channels
        } else if (Config.CHANNEL.contains("oppo")) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                LogUtils.d(TAG + "Splash timeout and goto launch");
                launch(activity);
            }, 100);
        } else {
            LogUtils.d(TAG + "Splash timeout and goto launch");
            launch(activity);
        }
    }

    // Launch next activity
    public static void launch(Activity activity) {
        // On the exact channel, launch keeps rescheduling itself every 500 ms until both init
        // flags are true, so an early call is deferred rather than lost.
        if (Config.CHANNEL.equals("xiaomi_xiaomi")) {
            if (!isInit || !isXiaomiInitEnd) {
                LogUtils.d(TAG + "Xiaomi not ready");
                Activity pendingActivity = activity;
                ThreadUtils.runOnUiThreadDelayed(() -> launch(pendingActivity), 500);
                return;
            }
        }

        if (SplashActivity.SPLASH_ACTIVITY_IS_GAMEOVER) {
            LogUtils.d(TAG + "Launch.Splash is game over");
            return;
        }

        // A deferred or ad-callback launch may hold an activity that has since closed; in that
        // case the live SplashActivity is used, and if there is none, launch gives up.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.d(TAG + "Launch.Activity is finishing or destroyed");
            if (SplashActivity.getSplashActivity() == null) {
                LogUtils.d(TAG + "Launch.SplashActivity is null");
                return;
            }
            LogUtils.d(TAG + "Launch.User splashActivity");
            activity = SplashActivity.getSplashActivity();
        }

        // Five seconds after launch, the repeating network check starts only when not_net_can_play
        // is 0, which is also its default; any other stored value turns it off. Each launch call
        // that reaches this point starts another check chain.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            int notNetCanPlayKey = SPUtils.getInt("not_net_can_play", 0);
            if (notNetCanPlayKey == 0) {
                LogUtils.d(TAG + "checkNetAlways");
                checkNetAlways();
            } else {
                LogUtils.d(TAG + "notCheckNetAlways");
            }
        }, 5000);

        Constants.PREF_IS_GOTO_GAME = true;

        //launch game
        LogUtils.d(TAG + "Launch.goto " + AppUtils.getUnityActivityName());
        String gotoActivity = AppUtils.getUnityActivityName();
        // An empty name falls back to the standard Unity player activity.
        if (gotoActivity.isEmpty()) {
            gotoActivity = "com.unity3d.player.UnityPlayerActivity";
        }

        // Set before the branch, so the countdown check sees it on both paths.
        isGOEnd = true;

        int feedSplashAdShow = SPUtils.getInt("is_show_feed_splash", 0);
        // Feed splash check
        if (feedSplashAdShow == 1) {
            LogUtils.d(TAG + "Launch.goto feed splash");
            FeedSplashAdHelper.setGotoActivity(gotoActivity);
            ThreadUtils.runOnUiThreadDelayed(() -> FeedSplashAdHelper.showAd(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0), 100);
        } else {
            LogUtils.d(TAG + "Launch.goto " + gotoActivity);
            gotoGame(activity, gotoActivity);
            activity.finish();
        }
    }

    private static void checkNetAlways() {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Schedules the next run before checking, so the check repeats every 10 s for the life of
        // the process. The dialog appears only when the network is down and the app is in the
        // foreground.
        ThreadUtils.runOnUiThreadDelayed(() -> checkNetAlways(), 10_000);
        if (!NetCheckUtil.checkNet(currentActivity)) {
            if (!ActivityLifecycleTracker.isInBackground()) {
                LogUtils.d(TAG + "checkNetAlways is false");
                showNetTipsDialog();
            }
        }
    }

    private static void showNetTipsDialog() {
        try {
            // Stops the periodic check from stacking dialogs while one is open.
            if (isShowingDialog) {
                LogUtils.d(TAG + "isShowingDialog is " + isShowingDialog);
                return;
            }
            String title;
            String button;
            String close;
            String message;
            String msgToast;
            // The text is English when the AS_CHANNEL id contains this substring and Chinese
            // otherwise.
            boolean isHuawei = Config.getId("AS_CHANNEL").contains("huawei");
            if (isHuawei) {
                title = "reminder:";
                button = "I Know";
                close = "Exit the game";
                message = "Network abnormality, please recheck the network!";
                msgToast = "Network abnormality, please recheck the network!";
            } else {
                title = "温馨提示：";
                button = "我知道了";
                close = "退出游戏";
                message = "网络异常，请重新检查网络！";
                msgToast = "网络异常，请重新检查网络！";
            }

            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            Toast.makeText(activity, msgToast, Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            // Clears the flag and, if the network is still down, opens the dialog again at once,
            // so the user cannot dismiss it while offline.
            builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isShowingDialog = false;
                    if (!NetCheckUtil.checkNet(activity)) {
                        showNetTipsDialog();
                    }
                }
            });
            // Finishes the activity that was current when the dialog was built.
            builder.setNegativeButton(close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isShowingDialog = false;
                    activity.finish();
                }
            });
            // Set just before showing; if building or showing throws, the catch resets it so a
            // later check can try again.
            isShowingDialog = true;
            builder.show();
        } catch (Exception e) {
            LogUtils.d(TAG + "showNetTipsDialog is error = " + e);
            isShowingDialog = false;
        }
    }

    /**
     * Records the first open time, schedules a login 1.5 s later and starts the target activity by
     * class name. An unknown name is only logged and no activity starts, but the login is still
     * scheduled because it was queued first.
     */
    public static void gotoGame(Activity activity, String gotoActivity) {
        try {
            TimeUtils.setFirstOpenTime();
            ThreadUtils.runOnUiThreadDelayed(() -> PromoSDK.login(activity, null), 1500);
            activity.startActivity(new Intent(activity, Class.forName(gotoActivity)));
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG + "gotoGame error,e=" + e);
        }
    }
}
