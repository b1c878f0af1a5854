/*
 * Application entry that keeps the application context for static lookup, registers the activity
 * tracker and runs the in-app ad setup when created. It also offers static inits for the ad SDK,
 * first-start default settings and start-up events. initUmeng and initEvent both test the
 * "is_first" flag, so their first-start work runs only while that flag is unset or true. cacheAd
 * preloads a reward video and one feed ad, whose kind XlabMean.checkNeedDialog chooses.
 */
package com.gallavik;

import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.FeedAdHelper5;
import com.gallavik.ad.FeedDialogAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.backstage.backstageControl;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.TimeUtils;

import java.util.TimeZone;

/**
 * The Application class; the launcher's start-up chain calls its inits once the user has agreed.
 */
public class Xlab extends Application {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that Config.getId and the other static users of getContext see a context;
        // it stays null until onCreate runs.
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        AdSDK.initInApp(this);
    }

    public static void initAdSDK(Context ctx) {
        AdSDK.init(ctx);
    }

    /**
     * On the first start every setting takes its default until the backstage sends values.
     */
    public static void initUmeng(Context ctx) {
        if (SPUtils.getBoolean("is_first", true)) {
            LogUtils.d("initUmeng.setDefault");
            backstageControl.setDefault();
        }
    }

    public static void initEvent(Context ctx) {
        if (SPUtils.getBoolean("is_first", true)) {
            PromoSDK.onEventRegister();
        }
        long firstOpenTime = TimeUtils.getFirstOpenTime();
        // Both times are turned into local day numbers, and the event fires only on the day right
        // after the first open, e.g. first open on day 19000 and now on day 19001. A first open
        // time of 0 or less skips the check.
        if (firstOpenTime > 0 && day(System.currentTimeMillis()) - day(firstOpenTime) == 1) {
            LogUtils.d("initEvent.next day stay");
            PromoSDK.onNextDayStay();
        }
    }

    private static long day(long time) {
        // Adds the zone offset, then divides down to whole days: at UTC+8, 20:00 UTC on day N
        // becomes 04:00 of day N+1.
        return (time + TimeZone.getDefault().getOffset(time)) / DAY;
    }

    public static void cacheAd() {
        RewardVideoAdHelper.loadAd();
        // Preloads the same kind of feed ad that the timer will show, the dialog form unless
        // nativity_timer_use_feed is 1.
        if (XlabMean.checkNeedDialog()) {
            FeedDialogAdHelper.loadAd();
        } else {
            FeedAdHelper5.loadAd();
        }
    }
}
