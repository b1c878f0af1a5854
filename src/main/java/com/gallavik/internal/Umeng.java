/*
 * Takes backstage values by setting name and writes each one into shared preferences under the key
 * its reader looks up, or into the ad id arrays on Config or the ad switch on Constants. Each
 * preference setter stores one of three forms: an int, a boolean that is true only for 1, or the
 * raw string. A null value removes the key so the reader's default applies again; for the id
 * lists, null restores the arrays Config held when this class loaded. Numbers go through
 * Integer.parseInt, so a value that is not a number throws NumberFormatException out of the
 * setter.
 */
package com.gallavik.internal;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.utils.SPUtils;

/**
 * Stores each backstage setting under the key and in the type that its reader uses. Values are
 * strings of numbers, so a bad number throws; null removes the setting, so the reader's default
 * applies again.
 */
public class Umeng {
    /**
     * Copies of Config's id arrays taken when this class loads, before any backstage value
     * replaces them; ids falls back to these on null.
     */
    private static final String[] NATIVE_IDS = Config.AD_ID_NATIVE_ARR;
    private static final String[] FEED_IDS = Config.AD_ID_FEED_ARR;
    private static final String[] INTER_IDS = Config.AD_ID_INTER_ARR;
    private static final String[] HALF_INTER_IDS = Config.AD_ID_HALFINTER_ARR;
    private static final String[] REWARD_IDS = Config.AD_ID_REWARD_ARR;
    private static final String[] BANNER_IDS = Config.AD_ID_BANNER_ARR;

    /**
     * Stores an int, e.g. "45" becomes 45, while "4.5" throws.
     */
    private static void putInt(String key, String value) {
        if (value == null) {
            SPUtils.remove(key);
        } else {
            SPUtils.put(key, Integer.parseInt(value));
        }
    }

    /**
     * Only "1" gives true; "0" and "2" both store false, and anything that is not a number throws.
     */
    private static void putBoolean(String key, String value) {
        if (value == null) {
            SPUtils.remove(key);
        } else {
            SPUtils.put(key, Integer.parseInt(value) == 1);
        }
    }

    /**
     * Kept as the raw string; any parsing is left to the reader, so a bad value is not caught
     * here.
     */
    private static void putString(String key, String value) {
        if (value == null) {
            SPUtils.remove(key);
        } else {
            SPUtils.put(key, value);
        }
    }

    /**
     * Splits a comma list into ids, e.g. "a,b" gives two; "a,b," also gives two, because split
     * drops trailing empty parts.
     */
    private static String[] ids(String value, String[] appIds) {
        return value == null ? appIds : value.split(",");
    }

    /**
     * Each key is stored in the type its readers expect, e.g. HalfInterstitialAdHelper reads
     * HITL_CD with getInt, which matches putInt below, while ITL_CD is kept as a string.
     */
    public static void getItlCd(String value) { putString("ITL_CD", value); }
    public static void getNtvCd(String value) { putInt("NTV_CD", value); }
    /**
     * kaiping_key and open_third_debug are the only settings stored as booleans.
     */
    public static void getKaipingKey(String value) { putBoolean("kaiping_key", value); }
    /**
     * Auth.init signs the player in at start when this is 1.
     */
    public static void getAuth(String value) { putInt("AUTH", value); }
    /**
     * XlabHelper.notInShieldedArea treats 1 as inside the shielded area.
     */
    public static void getShieldedArea(String value) { putInt("shielded_area", value); }
    public static void getNativeShowDistance(String value) { putString("native_show_distance", value); }
    public static void getNativeInterval(String value) { putInt("native_interval", value); }
    public static void getInterstitialShowDistance(String value) { putString("interstitial_show_distance", value); }
    public static void getInterstitialInterval(String value) { putString("interstitial_interval", value); }
    public static void getBannerInterval(String value) { putString("banner_interval", value); }
    public static void getEnticeClickTime(String value) { putString("entice_click_time", value); }
    public static void getFeedCloseSize(String value) { putString("feed_close_size", value); }
    public static void getFeedDelayShowClose(String value) { putString("feed_delay_show_close", value); }
    public static void getNativeIsUseDialog(String value) { putString("native_use_dialog", value); }
    public static void getHitlCd(String value) { putInt("HITL_CD", value); }
    public static void getHalfInterstitialInterval(String value) { putString("half_interstitial_interval", value); }
    public static void getHaftInterstitialShowDistance(String value) { putString("half_interstitial_show_distance", value); }
    public static void getFeedCloseChance(String value) { putString("feed_close_chance", value); }
    public static void getFeedCoverChance(String value) { putInt("feed_cover_chance", value); }
    public static void getFeedCoverChanceSquare(String value) { putString("feed_cover_chance_square", value); }
    public static void getFeedCoverChanceInsert(String value) { putString("feed_cover_chance_insert", value); }
    public static void getFeedCoverChanceBanner(String value) { putString("feed_cover_chance_banner", value); }
    public static void getFeedSquareCloseChance(String value) { putString("feed_close_chance_square", value); }
    public static void getFeedInsertCloseChance(String value) { putString("feed_close_chance_insert", value); }
    public static void getFeedBannerCloseChance(String value) { putString("feed_close_chance_banner", value); }
    public static void getFeedRefreshBanner(String value) { putString("feed_refresh_banner", value); }
    public static void getFeedRefreshSquare(String value) { putString("feed_refresh_square", value); }
    public static void getFeedCover(String value) { putInt("feed_cover", value); }
    public static void getKaipingRate(String value) { putInt("kaiping_rate", value); }
    /**
     * The id setters replace whole arrays on Config rather than writing preferences, so these
     * values last only while the process runs.
     */
    public static void getNativeId(String value) { Config.AD_ID_NATIVE_ARR = ids(value, NATIVE_IDS); }
    public static void getFeedId(String value) { Config.AD_ID_FEED_ARR = ids(value, FEED_IDS); }
    public static void getInterId(String value) { Config.AD_ID_INTER_ARR = ids(value, INTER_IDS); }
    public static void getHalfInterId(String value) { Config.AD_ID_HALFINTER_ARR = ids(value, HALF_INTER_IDS); }
    public static void getRewardId(String value) { Config.AD_ID_REWARD_ARR = ids(value, REWARD_IDS); }
    public static void getBannerId(String value) { Config.AD_ID_BANNER_ARR = ids(value, BANNER_IDS); }
    public static void getClickScreenNum(String value) { putString("click_screen_num", value); }
    public static void getSpotValid(String value) { putString("spot_valid", value); }
    public static void getSpotValidChance(String value) { putString("spot_valid_chance", value); }
    public static void getFeedBannerUi(String value) { putString("feed_banner_ui", value); }
    public static void getNativeAndBannerModel(String value) { putInt("native_and_banner_model", value); }
    /**
     * A missing value or any non-zero number leaves ads on, e.g. "2" keeps them on; only a number
     * equal to 0 turns them off. Like the ids, this lives in memory, not in preferences.
     */
    public static void getAdControl(String value) { Constants.PREF_CAN_SHOW_AD = value == null || Integer.parseInt(value) != 0; }
    public static void getUseInterstitialType(String value) { putString("use_interstitial_type", value); }
    public static void getIsShowFeedSplash(String value) { putInt("is_show_feed_splash", value); }
    public static void getFirstShowAdCD(String value) { putInt("first_show_ad_cd", value); }
    public static void getOpenSquare(String value) { putString("open_square", value); }
    public static void getOpenDebug(String value) { putBoolean("open_third_debug", value); }
    /**
     * XlabMean.checkNeedDialog reads this: 1 makes the timer use the plain feed ad, and any other
     * value the dialog.
     */
    public static void getNativityTimerUseFeed(String value) { putInt("nativity_timer_use_feed", value); }
    public static void getNotNetCanPlay(String value) { putInt("not_net_can_play", value); }
    public static void isShowNativityClose(String value) { putString("is_show_nativity_close", value); }
    public static void isNativeSpotUseFeed(String value) { putString("is_native_spot_use_feed", value); }
    public static void isExamine(String value) { putString("is_examine", value); }
    public static void twoAdInsertChance(String value) { putString("two_ad_insert_chance", value); }
    public static void bannerRefresh(String value) { putString("banner_refresh", value); }
}
