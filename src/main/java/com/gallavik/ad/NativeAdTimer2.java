/*
 * Schedules the periodic display of a feed or native ad. start lets only one run through, picks
 * the interval and waits one interval on the UI thread. runTimer then schedules a fixed-rate task
 * on a single thread with that same period. Each tick reads the stored display scope and the
 * game-scene flag to decide whether to show. show then picks one of three helpers by the area
 * check and the dialog check.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.XlabMean;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 原生广告，定时弹出
 */
public class NativeAdTimer2 {
    /**
     * Set by the first start call and never cleared in this class, so every later start returns at
     * once. This also holds when the first call stopped at the -1 setting.
     */
    private static final AtomicBoolean running = new AtomicBoolean();

    /**
     * @param intervalSecond   每隔多少秒
     * @param gravity          布局的位置
     * @param respond          位置组件自适应
     * @param horizonalPadding 水平的边距
     * @param verticalPadding  垂直的边距
     */
    public static void start(int intervalSecond, int gravity, boolean respond, int horizonalPadding, int verticalPadding) {
        if (running.getAndSet(true)) {
            LogUtils.d("NativeAdTimer2 is running");
            return;
        }
        //-1不展示
        if (SPUtils.getInt("native_interval", 0) == -1) {
            LogUtils.d("NativeAdTimer is -1");
            return;
        }
        //从友盟获取evet到的时间间隔
        int ymIntervalSecond = SPUtils.getInt("native_interval", 0);
        LogUtils.d("NativeAdTimer ymIntervalSecond =" + ymIntervalSecond);
        // Any positive stored value overrides the argument; for example, a stored 90 with an
        // argument of 60 gives 90.
        if (ymIntervalSecond > 0) {
            LogUtils.d("NativeAdTimer use youmeng intervalSecond");
            intervalSecond = ymIntervalSecond;
        }
        //仅小米在屏蔽区域的时候,intervalSecond=1000
        if (!XlabHelper.notInShieldedArea()) {
            LogUtils.d("NativeAdTimer.Is Xiaomi and in shielded area");
            intervalSecond = 1000;
        }

        LogUtils.d("NativeAdTimer run2，intervalSecond=" + intervalSecond);
        final int intervalSecondCopy = intervalSecond;
        // The first wait is intervalSecond seconds before runTimer, and the fixed-rate task then
        // waits the same time again. With 60, the first show comes about 120 s after start.
        ThreadUtils.runOnUiThreadDelayed(() -> runTimer(intervalSecondCopy, gravity, respond, horizonalPadding, verticalPadding), intervalSecond * 1000L);
    }

    private static void runTimer(int intervalSecond, int gravity, boolean respond, int horizonalPadding, int verticalPadding) {

        ThreadUtils.executeBySingleAtFixRate(new ThreadUtils.Task<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtils.d("NativeAdTimer2 start success");

                boolean isInGameScene = XlabHelper.inGameScene.get();//是否在游戏界面

                int type = SPUtils.getInt("native_show_scope", 0);
                LogUtils.d("NativeAdTimer2 isInGameScene=" + isInGameScene + ",type=" + type);
                // Scope 0 (unset) is treated as 1, which shows on every tick. Scope 2 shows only
                // in the game scene, scope 3 only outside it, and any other value shows nothing.
                if (type == 0) {
                    type = 1;
                }
                if (type == 1) {
                    show(gravity, horizonalPadding, verticalPadding);
                } else if (type == 2) {
                    if (isInGameScene) {
                        show(gravity, horizonalPadding, verticalPadding);
                    }
                } else if (type == 3) {
                    if (!isInGameScene) {
                        show(gravity, horizonalPadding, verticalPadding);
                    }
                }



            }

            @Override
            public void onCancel() {
                LogUtils.d("NativeAdTimer2 cancel");
            }

            @Override
            public Void doInBackground() {
                return null;
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e("NativeAdTimer2 fail,e=" + t);
            }


        }, intervalSecond, intervalSecond, TimeUnit.SECONDS);


    }

    private static void show(int gravity, int horizonalPadding, int verticalPadding) {
        // Inside the area check, checkNeedDialog chooses between the dialog helper and the plain
        // feed helper. Outside it the native helper is used. Each is tagged as a timer display.
        if (XlabHelper.notInShieldedArea()) {
            if (XlabMean.checkNeedDialog()) {
                FeedDialogAdHelper.showAd(gravity, horizonalPadding, verticalPadding, FeedDialogAdHelper.TYPE_TIMER);
            } else {
                FeedAdHelper5.showAd(gravity, horizonalPadding, verticalPadding, FeedAdHelper5.TYPE_TIMER);
            }

        } else {
            NativeAdHelper.showAd(gravity, horizonalPadding, verticalPadding, NativeAdHelper.TYPE_TIMER);
        }
    }


}
