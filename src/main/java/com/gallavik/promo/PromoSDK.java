/*
 * Wraps the MiCommplatform game SDK behind static hooks that the host game calls at set points.
 * The first init call sets up the platform, and later calls return early. onUserAgreed, login and
 * appExit forward to the platform and react to its result codes. A return-from-background splash
 * ad is a two-step handshake through the shared isShowSplashAd flag: onActivityStopped may set it
 * after a delay, and the next onResume clears it and shows the ad.
 */
package com.gallavik.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.gallavik.Callback;
import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.ad.SplashAd;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.internal.ActivityTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PromoSDK {

    private static final String TAG = "PromoSDK.";

    /**
     * Set on the first init call and never cleared, so the platform is set up at most once per
     * process.
     */
    private static final AtomicBoolean init = new AtomicBoolean();

    /**
     * Wall-clock time of the last successful login, 0 until one happens; login failures are
     * measured against it.
     */
    private static long loginSuccessTime = 0;
    private static long loginFailTime = 0;
    /**
     * Wall-clock time of the last accepted appExit call, used to drop repeats within 200 ms;
     * starting at 0 lets the first call through.
     */
    private static long exitTime = 0;

    /**
     * Written by checkShowSplashAd, two seconds after an activity stops. Read and cleared on the
     * next onResume to decide whether to show a splash ad.
     */
    private static boolean isShowSplashAd = false;

    public static void init(Context context) {
        LogUtils.d(TAG + "init");
        try {
            // The flag is set before Init runs, so if Init throws, later calls still return early
            // and do not retry.
            if (init.getAndSet(true)) {
                LogUtils.d(TAG + "already init");
                return;
            }

            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(Config.PROMO_APP_ID);
            appInfo.setAppKey(Config.PROMO_APP_KEY);

            MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {

                @Override
                public void finishInitProcess(List<String> messages, int code) {
                    // 初始化过程完成时的回调
                    LogUtils.d(TAG + "init.finishInitProcess: " + code);
                }

                @Override
                public void onMiSplashEnd() {
                    // 闪屏结束，标记小米初始化完成
                    LogUtils.d(TAG + "init.onMiSplashEnd");
                    // Shared with ActivityTracker, which reads this to know the platform's splash
                    // has ended.
                    ActivityTracker.isXiaomiInitEnd = true;
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG + "init,error,e=" + e);
        }
    }

    public static void onResume(Activity promoActivity) {
        LogUtils.d(TAG + "onResume " + isShowSplashAd);
        // The flag is cleared here, so one return from the background shows the splash once.
        if (isShowSplashAd) {
            LogUtils.d(TAG + "onResume show SplashAd");
            isShowSplashAd = false;
            // The ad gets a new full-screen container laid over the activity's existing content,
            // not one of the game's own views.
            FrameLayout viewGroup = new FrameLayout(promoActivity);
            promoActivity.addContentView(viewGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            SplashAd splashAd = new SplashAd();
            splashAd.loadAndShowAd(promoActivity, Config.AD_ID_SPLASH, viewGroup, null, null);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public static void onPause(Activity promoActivity) {}

    public static void onUserAgreed(Activity promoActivity, Callback callback) {
        try {
            LogUtils.d(TAG + "onUserAgreed");
            MiCommplatform.getInstance().onUserAgreed(promoActivity);
            LogUtils.d(TAG + "callback");
            // Runs only if the platform call returned without throwing; a null callback throws
            // here and is only logged.
            callback.callback();
        } catch (Exception e) {
            LogUtils.e(TAG + "onUserAgreed error,e=" + e);
        }
    }

    public static void login(Activity promoActivity, Callback callback) {
        try {
            LogUtils.d(true, TAG + "login");
            MiCommplatform.getInstance().miLogin(promoActivity, (code, accountInfo) -> {
                LogUtils.d(TAG + "login.code=" + code);
                switch (code) {
                    case 0:
                        // 登录成功，返回用户信息对象MiAccountInfo
                        LogUtils.d(true, TAG + "login success.");
                        Constants.PREF_IS_LOGIN_SUCCESS = true;
                        // The uid and session id are read but not kept; success is recorded only
                        // through the login flag and the timestamp.
                        accountInfo.getUid();
                        loginSuccessTime = System.currentTimeMillis();
                        accountInfo.getSessionId();
                        if (callback != null) {
                            LogUtils.d(true, TAG + "login callback success.");
                            callback.callback();
                        }
                        break;
                    case -102:
                        // 登录失败
                        LogUtils.d(true, TAG + "login fail.");
                        loginFailTime = System.currentTimeMillis();
                        // A failure less than a second after a success is ignored, for example
                        // success at 5000 ms and failure at 5600 ms gives 600 < 1000, so no dialog
                        // is shown and the process keeps running. Before any success the stored
                        // time is 0, so the gap is always large.
                        if ((loginFailTime - loginSuccessTime) < 1000) {
                            LogUtils.d(true, TAG + "login cannel fail.");
                            return;
                        }

                        LogUtils.d(true, TAG + "login fail.show quit tips dialog," + promoActivity);
                        // Stays "0" if the package lookup fails, so the label check below is then
                        // false.
                        String pack = "0";
                        try {
                            PackageManager manager = promoActivity.getPackageManager();
                            PackageInfo info = manager.getPackageInfo(promoActivity.getPackageName(), 0);
                            int labelRes = info.applicationInfo.labelRes;
                            pack = promoActivity.getResources().getString(labelRes);
                            LogUtils.e(TAG + "Get pack name is " + pack);
                        } catch (PackageManager.NameNotFoundException e) {
                            LogUtils.e(TAG + "Get pack name error,e=" + e);
                            e.printStackTrace();
                        }

                        // For one specific app label the process is killed at once, before the
                        // dialog is posted.
                        if (pack.equals("像素蛇大乱斗")) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        // The platform result may arrive off the main thread, and the dialog must
                        // be built on the UI thread.
                        promoActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new AlertDialog.Builder(promoActivity).setTitle("温馨提示").setMessage("登录失败，将退出游戏。")
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // 点击按钮后退出游戏
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        })
                                        .show();
                            }
                        });

                        break;
                    case -18006:
                        // 登录操作正在进行中
                        LogUtils.d(true, TAG + "login action excuted.");
                        break;
                    case -12:
                        // 取消登录后重新发起登录
                        LogUtils.d(true, TAG + "login cancel.");
                        // A cancelled login starts a new login with the same activity and
                        // callback, so the user is asked again until the result is not a cancel.
                        login(promoActivity, callback);
                        break;
                    default:
                        LogUtils.d(true, TAG + "login error.code=" + code);
                        break;
                }
            });
        } catch (Exception e) {
            LogUtils.d(TAG + "login error.e=" + e);
        }
    }

    public static void appExit(Activity promoActivity) {
        // Calls less than 200 ms after the last accepted one are dropped, for example calls at
        // 1000 ms and 1150 ms give a 150 ms gap, so the second returns.
        if ((System.currentTimeMillis() - exitTime) < 200) {
            LogUtils.d(TAG + "exit.frequent call.");
            return;
        }
        exitTime = System.currentTimeMillis();
        LogUtils.d(TAG + "exit.");
        MiCommplatform.getInstance().miAppExit(promoActivity, code -> {
            // Only result 10001 ends the process; any other code leaves the game running.
            if (code == 10001) {
                LogUtils.d(TAG + "exit.success");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public static void onWatchAppAd() {}

    public static void onEventRegister() {}

    public static void onEventPurchase() {}

    public static void onNextDayStay() {}

    public static void more(Activity promoActivity) {}

    public static void eventLog(String key) {}

    public static void eventLog(String key, String currency, String amount) {}

    public static void onActivityStopped() {
        // Both stored settings must match, rate exactly 1 and the flag true, before the delayed
        // background check is scheduled.
        int rate = SPUtils.getInt("kaiping_rate", 0);
        boolean is_show = SPUtils.getBoolean("kaiping_key", false);
        LogUtils.d(TAG + "onActivityStopped," + rate + "," + is_show);
        if (rate == 1 && is_show) {
            // The two-second wait lets a quick stop and resume pass, so only an app still in the
            // background then is marked for a splash.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                checkShowSplashAd();
            }, 2000);
        }
    }

    private static void checkShowSplashAd() {
        // Overwrites the flag either way, so a stop followed by a return within two seconds leaves
        // it false.
        isShowSplashAd = ActivityLifecycleTracker.isInBackground();
    }

    public static boolean showPrivacyAgreement() {
        String data = Config.getId("AS_NEED_AGREEMENT");
        LogUtils.d(TAG + "data=" + data);

        // "true" is checked first, so a value holding both words returns true, and a value holding
        // neither also returns true.
        if (data.contains("true")) {
            return true;
        } else if (data.contains("false")) {
            return false;
        }
        return true;
    }

    public static boolean doNotRequestLocationPermission() {
        return true;
    }
}
