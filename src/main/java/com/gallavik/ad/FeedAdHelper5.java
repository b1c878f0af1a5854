/*
 * Loads and displays a single native feed ad over the game screen, keeping all state in static
 * fields so every caller shares one ad, one container and one cover layer. loadAd creates a FeedAd
 * and loads it into the shared container, retrying once with the last id and then handing off to
 * HalfInterstitialAdHelper. showAd checks the cooldown, that the game activity is in front and the
 * shared insertIsShowing flag, then parses the layout string. It either attaches the container
 * directly or opens AdBaseActivity and attaches it there. setmAdUI turns the parsed values into
 * layout parameters, the show listener updates the flags later calls read, and hideAd tears the ad
 * down and immediately starts loading the next one.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdHelper5 {
    private static final String TAG = "FeedAdHelper5.";
    /**
     * The one ad instance used by both load and show; replaced on each new load, and destroyed and
     * set to null by hideAd.
     */
    private static FeedAd mAd;
    /**
     * True from the moment a load starts until one of its listener callbacks runs.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Single ad container built once from the application context and moved between activities; it
     * has to be detached from its old parent before each addContentView, because an Android view
     * can have only one parent.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Full-screen cover layer holding the inflated background behind the ad; removed by hideCover.
     */
    private static final ViewGroup mContainer2 = new FrameLayout(Xlab.getContext());
    /**
     * Set by onLoaded and cleared by onShown, so one successful load counts as ready for one
     * display only.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static int isNeedAllScreen = 0;
    /**
     * Whether the ad is stretched to fill the screen; rolled at load and again in setmAdUI, but
     * only when "feed_cover" is 1, otherwise it keeps its last value.
     */
    public static boolean isOpenCover = false;

    // spot代表定点广告
    public static int TYPE_SPOT = 0;

    // timer代表定时广告
    public static int TYPE_TIMER = 1;

    // refresh代表刷新广告
    public static int TYPE_REFRESH = 2;
    private static boolean isFeed1 = true;
    /**
     * Set when an ad is shown and cleared on close, error and hide; while true, showAd returns
     * early unless the call is a refresh.
     */
    private static boolean isShowing = false;
    private static boolean isSpecialGame = false;
    /**
     * Lets the first refresh timer fire even when it was set up by a non-refresh show; after that
     * only timers set up by refresh shows go on.
     */
    private static boolean isFirstStartRefresh = true;
    /**
     * Counts consecutive one-second showAd retries made while the game activity is not in front.
     */
    private static int maxLoadNum = 0;

    /**
     * Filled by analysisSpecialAd from the paras string: position iX and iY in dp (the sign picks
     * the side), size iW and iH in dp (0 means match parent), refresh period in seconds, and the
     * more flag.
     */
    private static int iType = 0;
    private static int iX = 0;
    private static int iY = 0;
    private static int iH = 0;
    private static int iW = 0;
    private static int iRefresh = 0;
    private static int iMore = 0;

    /**
     * Defaults written before every parse, so keys missing from paras fall back to these rather
     * than to the previous call's values.
     */
    private static final int iType_ignore = 3;
    private static final int iX_ignore = 20;
    private static final int iY_ignore = 100;
    private static final int iH_ignore = 80;
    private static final int iW_ignore = 80;
    private static final int iRefresh_ignore = 0;
    private static final int iMore_ignore = 1;


    public static void loadAd() {
        loadAd(false, false);
    }

    public static void loadAd(final boolean needShow, final boolean needUseLastId) {
        loadAd(needShow, needUseLastId, 0, 0, 0, TYPE_SPOT, "0");
    }

    /**
     * If an ad is already loaded it is shown at once when asked; with no current activity nothing
     * happens. Otherwise the old ad is destroyed before a new FeedAd is created, so only one
     * instance ever loads into the container.
     */
    public static void loadAd(final boolean needShow, final boolean needUseLastId, final int gravity, final int horizontalMargin, final int verticalMargin, final int type, final String paras) {
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            if (needShow) {
                showAd(gravity, horizontalMargin, verticalMargin, type, paras);
            }
            return;
        }
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            return;
        }
        // getAndSet lets only one load be in flight; a second caller returns here until a listener
        // clears the flag, and one that needs the ad shown asks again 1 s later.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            if (needShow) {
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 1000);
            }
            return;
        }
        if (mAd != null) {
            LogUtils.d(TAG + "load.mAd destroy and new");
            mAd.destroy();
            mAd = null;
        }
        mAd = new FeedAd();
        // Closes a leftover AdBaseActivity if it is the current activity before the new load uses
        // it.
        finishADActivity(currentActivity);
        String feedId = AdUtils.getFeedId(AdUtils.feedIdTypeNative, needUseLastId);
        LogUtils.d(TAG + "load.feedId is " + feedId);
        isNeedAllScreen = SPUtils.getInt("feed_cover", 0);
        // randomNum runs from 0 to 99 and the cover opens when it is not above feed_cover_chance;
        // a chance of 30 opens it for the 31 values 0 through 30.
        if (isNeedAllScreen == 1) {
            int CoverChance = SPUtils.getInt("feed_cover_chance", 0);
            int randomNum = (int) (Math.random() * 100);
            LogUtils.d("isNeedAllScreenRandomNum=" + randomNum + ",allScreenChance=" + CoverChance);
            if (randomNum > CoverChance) {
                LogUtils.d("isNeedAllScreen close");
                isOpenCover = false;
            } else {
                isOpenCover = true;
            }
        }
        LogUtils.d(TAG + "load.start load");
        // The listener captures every argument, so a show or retry it triggers later uses the same
        // position, type and paras.
        mAd.loadAd(currentActivity, mContainer, feedId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                // The loading flag is cleared first so that later loadAd calls, including any from
                // the show below, are no longer turned away.
                mAdLoading.set(false);
                isLoaded.set(true);
                LogUtils.d(TAG + "load.needShow is " + needShow);
                if (needShow) {
                    showAd(gravity, horizontalMargin, verticalMargin, type, paras);
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load.error.e=" + e);
                mAdLoading.set(false);
                // A failure with the fresh id retries once with the last id after 1 s; a failure
                // of that retry, or of any call made with needUseLastId true, falls back to
                // HalfInterstitialAdHelper after 10 ms instead of loading again.
                if (!needUseLastId) {
                    LogUtils.e(TAG + "load.error.use last id");
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, true, gravity, horizontalMargin, verticalMargin, type, paras), 1000);
                } else {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        HalfInterstitialAdHelper.showAd(false);
                    }, 10);
                }

            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                // Same retry-then-fallback rule as onError.
                mAdLoading.set(false);
                if (!needUseLastId) {
                    LogUtils.e(TAG + "load.timeout.use last id");
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, true, gravity, horizontalMargin, verticalMargin, type, paras), 1000);
                } else {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        HalfInterstitialAdHelper.showAd(false);
                    }, 10);
                }
            }
        });


    }

    public static boolean isAdLoaded() {
        // The FeedAd's own state and the isLoaded flag must both hold, so an ad that has already
        // been shown reads as not loaded even if FeedAd still reports loaded.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(final int gravity, final int horizontalMargin, final int verticalMargin) {
        showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT, "0");
    }

    public static void showAd(final int gravity, final int horizontalMargin, final int verticalMargin, final int type) {
        showAd(gravity, horizontalMargin, verticalMargin, type, "0");
    }

    /**
     * Checks run in order: global permission, another insert showing, spot cooldown, game activity
     * in front, already showing, ad loaded. A failing check returns, some after scheduling a
     * retry; everything sits in a try so a failure is only logged.
     */
    public static void showAd(final int gravity, final int horizontalMargin, final int verticalMargin, final int type, final String paras) {
        LogUtils.d(TAG + "show.gravity=" + gravity + ",horizontalMargin=" + horizontalMargin + ",verticalMargin=" + verticalMargin + ",type=" + type + ",paras" + paras);
        try {
            if (!AdUtils.canShowAd(TAG, AdUtils.FeedAd5)) return;
            if (FeedDialogAdHelper.insertIsShowing) {
                LogUtils.d(TAG + "other insert is showing,return");
                return;
            }
            //定点广告间隔
            final long now = System.currentTimeMillis();
            if (type == TYPE_SPOT) {
                final long ntvShowTime = SPUtils.getLong("FEED_SHOW_TIME", 0L);
                // NTV_CD is in seconds, so 30 gives 30000 ms, and a spot show is dropped if the
                // last recorded spot show was less than that long ago; timer and refresh shows
                // skip this check.
                final long ntvInterval = SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval()) * 1000L;
                if (now - ntvShowTime < ntvInterval) {
                    LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + ntvInterval + "ms" + ",and now interval is " + (now - ntvShowTime) + "ms");
                    return;
                }
            }
            final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            //如果当前activity不是游戏，则稍后重试展示
            if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                LogUtils.d(TAG + "load.currentActivity is null or not game activity");
                // At most 50 retries, one second apart, while the game activity is not on top; the
                // count starts again once the game is in front.
                if (maxLoadNum < 50) {
                    maxLoadNum += 1;
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 1000);
                }
                return;
            }
            // The game is in front, so the retry budget starts again from zero for the next time
            // it leaves.
            maxLoadNum = 0;
            if (mAd == null) {
                // Recreated when hideAd has cleared it, so the calls below never run on null.
                mAd = new FeedAd();
            }
            // Parsed on every show, so each call's paras fully replaces the previous layout
            // values.
            analysisSpecialAd(paras);
            //判断是否在展示中，如果是刷新广告则重新获取
            if (isShowing) {
                if (type != TYPE_REFRESH) {
                    LogUtils.d(TAG + "load.showing");
                    return;
                } else {
                    LogUtils.d(TAG + "load.refresh");
                    // hideAd destroys the ad on screen and starts a fresh load; the not-loaded
                    // branch below then schedules a load that shows the new ad.
                    hideAd();
                }
            }

            //只有在未加载好时调用load方法
            if (!isAdLoaded()) {
                LogUtils.d(TAG + "load.Is unload,goto load");
                // Asks loadAd to show once loaded; if that load is still in flight, loadAd itself
                // retries showAd every second.
                ThreadUtils.runOnUiThreadDelayed(() -> loadAd(true, false, gravity, horizontalMargin, verticalMargin, type, paras), 1000);
                return;
            }
            mAd.setType(5);

            //开启刷新计时器
            if (iRefresh >= 5) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirstStartRefresh || type == TYPE_REFRESH) {
                            isFirstStartRefresh = false;
                            showAd(gravity, horizontalMargin, verticalMargin, TYPE_REFRESH, paras);
                        }
                    }
                }, iRefresh * 1000L);
            }
            //判断参数，确定广告展示方式
            final String use_dialog = SPUtils.getString("native_use_dialog", "0");
            if (use_dialog.equals("1")) {
                LogUtils.d(TAG + "show.use dialog");
                //展示广告逻辑,游戏进来activity是Unity则打开对话框中，否则不展示
                if (!currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                    LogUtils.d(TAG + "show ad,is not game activity");
                    return;
                }
                //通过Intent跳转到广告对话框
                Intent intent = new Intent(currentActivity, AdBaseActivity.class);
                currentActivity.startActivity(intent);
                //延时在广告页中展示
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity2 = ActivityLifecycleTracker.getCurrentActivity();
                        if (currentActivity2 != null) {
                            LogUtils.d(TAG + "currentActivity2=" + currentActivity2);
                            if (!currentActivity2.getClass().getName().equals(AdBaseActivity.class.getName())) {
                                ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type, paras), 600);
                                return;
                            }
                            if (mContainer.getParent() != null) {
                                LogUtils.d(TAG + "show. ad,clean Container parent child");
                                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                            }
                            FrameLayout.LayoutParams params = setmAdUI(currentActivity2);
                            currentActivity2.addContentView(mContainer, params);
                            mAdShowAd(currentActivity2, gravity, type, paras);
                        } else {
                            LogUtils.d(TAG + "currentActivity2 is null");
                        }
                    }
                }, 500);

            } else {
                LogUtils.d(TAG + "show.use container");
                //使用广告容器的逻辑，直接在当前activity加入广告容器后展示广告
                if (mContainer.getParent() != null) {
                    LogUtils.d(TAG + "show. ad,clean Container parent child");
                    ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                }
                FrameLayout.LayoutParams params = setmAdUI(currentActivity);
                currentActivity.addContentView(mContainer, params);
                mAdShowAd(currentActivity, gravity, type, paras);
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "show.error，e=" + e);
        }
    }

    /**
     * Besides building the container's parameters, this adds the cover layer to the activity when
     * feed_cover is 1; the cover goes in first, so the container added afterwards lies above it.
     */
    private static FrameLayout.LayoutParams setmAdUI(Activity currentActivity) {

        // For this channel, landscape uses a fixed centered 350 x 300 dp box and portrait uses iW
        // and iH; the position values and the cover are not applied here.
        if (Config.getId("AS_CHANNEL").contains("huawei")) {
            int width = -1;
            int height = -1;
            if (Config.getId("AS_ORIENTATION").equals("landscape")) {
                width = SizeUtils.dp2px(350);
                height = SizeUtils.dp2px(300);
            } else {
                width = (iW == 0) ? -1 : SizeUtils.dp2px(iW + 1);
                height = (iH == 0) ? -1 : SizeUtils.dp2px(iH + 1);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            return params;
        }
        //判断广告样式是否遮屏从服务器获取，并随机赋值
        int width = (iW == 0) ? -1 : SizeUtils.dp2px(iW + 1);
        int height = (iH == 0) ? -1 : SizeUtils.dp2px(iH + 1);
        // A local that reads the same setting as the field; the field itself is not updated here.
        int isNeedAllScreen = SPUtils.getInt("feed_cover", 0);
        if (isNeedAllScreen == 1) {
            int CoverChance = SPUtils.getInt("feed_cover_chance", 0);
            int randomNum = (int) (Math.random() * 100);
            LogUtils.d("isNeedAllScreenRandomNum=" + randomNum + ",allScreenChance=" + CoverChance);
            if (randomNum > CoverChance) {
                LogUtils.d("isNeedAllScreen close");
                isOpenCover = false;
            } else {
                isOpenCover = true;
            }
        }

        // The cover is added whenever feed_cover is 1, whatever the roll gave; hideCover detaches
        // it from any earlier activity first, and the cleared mContainer2 then holds only the
        // fresh background.
        if (isNeedAllScreen == 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            View inflate = LayoutInflater.from(currentActivity).inflate(R.layout.layout_feed_background, null);
            inflate.setClickable(true);//拦截广告后的点击
            hideCover();
            mContainer2.removeAllViews();
            mContainer2.addView(inflate);
            currentActivity.addContentView(mContainer2, params);
        }

        //判断是否遮屏，并重新赋值
        if (isOpenCover) {
            width = -1;
            height = -1;
        }

        //布局位置设置
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        // The sign of iX and iY picks the anchor: positive x from the left, negative from the
        // right, positive y from the top, negative from the bottom, zero centres on that axis.
        // Magnitudes get one dp added, so x:-30 gives rightMargin dp2px(31); the parse defaults x
        // 20 and y 100 land in this top-left case with margins dp2px(21) and dp2px(101).
        if (iX > 0 && iY > 0) {
            //左上角
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            params.topMargin = SizeUtils.dp2px(iY + 1);
            params.gravity = Gravity.TOP;
        } else if (iX < 0 && iY > 0) {
            //右上角
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.topMargin = SizeUtils.dp2px(iY + 1);
            params.gravity = Gravity.END | Gravity.TOP;
        } else if (iX > 0 && iY < 0) {
            //左下角
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.START | Gravity.BOTTOM;
        } else if (iX < 0 && iY < 0) {
            //右下角
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.BOTTOM | Gravity.END;
        } else if (iX == 0 && iY > 0) {
            //上
            params.topMargin = SizeUtils.dp2px(iY + 1);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if (iX == 0 && iY < 0) {
            //下
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (iX > 0 && iY == 0) {
            //左
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            params.gravity = Gravity.CENTER_VERTICAL;
        } else if (iX < 0 && iY == 0) {
            //右
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else if (iX == 0 && iY == 0) {
            //中
            params.gravity = Gravity.CENTER;
        }
        return params;
    }

    //展示广告的自定义功能
    private static void mAdShowAd(final Activity currentActivity, final int gravity, final int type, String paras) {
        LogUtils.d(TAG + "show. ad,and " + Constants.PREF_CAN_SHOW_AD);
        // Shows into the same mContainer that was just attached; the callbacks set the shared
        // flags that the showAd checks read.
        mAd.showAd(currentActivity, mContainer, paras, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show.onShown");

                // Cleared so that the next show has to load a new ad first.
                isLoaded.set(false);
                // insertIsShowing is shared with FeedDialogAdHelper. While it is true, showAd here and
                // in the other helpers returns early.
                FeedDialogAdHelper.insertIsShowing = true;
                // With gravity 101 and more 1, isShowing stays false, so a later showAd is not
                // turned away as already showing.
                if (gravity == 101 && iMore == 1) {
                    isShowing = false;
                } else {
                    isShowing = true;
                }

                // Only spot shows stamp FEED_SHOW_TIME, and only once actually shown, so the
                // cooldown counts from the last real display.
                if (type == TYPE_SPOT) {
                    SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
                }
                handleOtherAd();


            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show.onClose");

                isShowing = false;
                FeedDialogAdHelper.insertIsShowing = false;
                // hideAd destroys the closed ad and begins preloading the next one, then
                // FeedAdHelper4 is restored because the flag is now false.
                hideAd();
                handleOtherAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show.onRewarded");

                // After a reward the ad still counts as on screen, but the insert flag is released
                // so other helpers may show.
                isShowing = true;
                FeedDialogAdHelper.insertIsShowing = false;
            }

            @Override
            public void onError(String msg) {
                LogUtils.e(TAG + "show.onError" + msg);

                // On a show failure the cover and any AdBaseActivity are removed; mAd and the
                // container stay until the next hideAd or load.
                isShowing = false;
                FeedDialogAdHelper.insertIsShowing = false;
                hideCover();
                finishADActivity(currentActivity);
            }
        });
    }

    /**
     * Order: release the insert flag, destroy the ad, detach the container, remove the cover, then
     * preload with no show so the next showAd can find an ad ready.
     */
    public static void hideAd() {
        LogUtils.d(TAG + "load. ad,hide");
        FeedDialogAdHelper.insertIsShowing = false;
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        if (mContainer.getParent() != null) {
            LogUtils.d(TAG + "load. ad,clean Container parent child");
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        isShowing = false;
        hideCover();
        loadAd();
    }

    //特殊广告的处理,decode from str to API values
    private static void analysisSpecialAd(String paras) {

        //初始化
        iType = iType_ignore;
        iX = iX_ignore;
        iY = iY_ignore;
        iH = iH_ignore;
        iW = iW_ignore;
        iRefresh = iRefresh_ignore;
        iMore = iMore_ignore;

        //取值
        try {
            LogUtils.d(TAG + "load..AdMsg=" + paras);
            final String[] temp = paras.split("_");
            for (int i = 0; i < temp.length; i++) {
                LogUtils.d(TAG + "load.paras=" + temp[i]);
                switch (temp[i].split(":")[0]) {
                    case "type":
                        iType = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iType=" + iType);
                        break;
                    case "x":
                        iX = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iX=" + iX);
                        break;
                    case "y":
                        iY = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iY=" + iY);
                        break;
                    case "h":
                        iH = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iH=" + iH);
                        break;
                    case "w":
                        iW = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iW=" + iW);
                        break;
                    case "refresh":
                        iRefresh = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iRefresh=" + iRefresh);
                        break;
                    case "more":
                        iMore = Integer.parseInt(temp[i].split(":")[1]);
                        LogUtils.d(TAG + "load.iMore=" + iMore);
                        break;
                }
            }
        } catch (Exception e) {
            // A token without a value or with a non-integer value ends parsing here; tokens before
            // it keep their values and the rest stay at the defaults.
            LogUtils.e(true, TAG + "load.analysisSpecialAd error,e=" + e);
        }
    }

    //    添加native和banner模式的隐藏于显示
    public static void handleOtherAd() {
        // Only mode 1 affects FeedAdHelper4: it is gone while an insert is showing and visible
        // otherwise.
        int native_and_banner_mode = SPUtils.getInt("native_and_banner_model", 0);
        if (native_and_banner_mode == 1) {
            if (FeedDialogAdHelper.insertIsShowing) {
                FeedAdHelper4.goneAd();
            } else {
                FeedAdHelper4.visibleAd();
            }
        }
    }

    private static void hideCover() {
        if (mContainer2.getParent() != null) {
            LogUtils.d(TAG + "load.hide cover");
            ((ViewGroup) mContainer2.getParent()).removeView(mContainer2);
        }
    }

    private static void finishADActivity(Activity currentActivity) {
        // Only an AdBaseActivity is finished; any other activity, or null, is left alone.
        if (currentActivity != null && currentActivity.getClass().getName().equals(AdBaseActivity.class.getName())) {
            currentActivity.finish();
        }
    }
}
