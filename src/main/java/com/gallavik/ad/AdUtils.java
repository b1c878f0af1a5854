/*
 * Decides whether an ad may be shown and picks which ad unit ID to use for each ad format.
 * canShowAd combines a Constants switch, stored preference switches and a one-time cool-down kept
 * in static fields; rewarded video is exempt from all but the Constants switch. getFeedId and
 * getMoreId choose IDs from the Config arrays by typed entry, at random or in turn, and return "0"
 * when no ID is set up. getParaValue reads the value from a key, separator, value string.
 */
package com.gallavik.ad;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.Random;

public class AdUtils {
    public static final String NativeAd = "NativeAd";
    public static final String InterstitialAd = "InterstitialAd";
    public static final String HalfInterstitialAd = "HalfInterstitialAd";
    public static final String BannerAd = "BannerAd";
    public static final String RewardVideoAd = "RewardVideoAd";

    public static final String FeedInterstitialAd = "FeedInterstitialAd";
    public static final String FeedDialogAd = "FeedDialogAd";
    public static final String NativeDialogAd = "NativeAd";
    public static final String FeedAd = "FeedAd";
    public static final String FeedAd2 = "FeedAd2";
    public static final String FeedAd3 = "FeedAd3";
    public static final String FeedAd4 = "FeedAd4";
    public static final String FeedAd5 = "FeedAd5";
    public static final String FeedSplashAd = "FeedSplashAd";


    public static final String feedIdTypeSplash = "splash";
    public static final String feedIdTypeNative = "native";
    public static final String feedIdTypeBanner = "banner";
    public static final String feedIdTypeSquare = "square";

    /**
     * String.split treats this as a regular expression; it has no regex metacharacters, so it
     * matches literally.
     */
    public static final String paraSplitTag = "_:_";

    private static boolean canShowAdBack = true;
    /**
     * openCdStarted makes the cool-down timer start only once; openCdOver turns true when the
     * timer fires and is never reset, so the cool-down applies once per process.
     */
    private static boolean openCdStarted = false;
    private static boolean openCdOver = false;

    /**
     * Every check runs even after one has failed, so each closed switch is logged; the result is
     * false if any check fails.
     */
    public static boolean canShowAd(String tag, String type) {
        canShowAdBack = true;

        if (!Constants.PREF_CAN_SHOW_AD) {
            LogUtils.d(tag + "show.Ym switch is close,can not show");
            canShowAdBack = false;
        }
        // Rewarded video stays allowed when the stored game switch is off or the examine flag is
        // "1".
        if (!SPUtils.getBoolean("game_control_ad_switch", true)) {
            if (!type.equals(RewardVideoAd)) {
                LogUtils.d(tag + "show.Game switch is close,can not show");
                canShowAdBack = false;
            }
        }
        if (SPUtils.getString("is_examine","").equals("1")) {
            if (!type.equals(RewardVideoAd)) {
                LogUtils.d(tag + "show.Game is examine,can not show");
                canShowAdBack = false;
            }
        }
        // The stored value is in seconds. For example, 30 holds ads back for 30000 ms from the
        // first check; after that the cool-down is over for good.
        int openCd = SPUtils.getInt("first_show_ad_cd", 0);
        if (openCd > 0 && !openCdOver) {
            LogUtils.d(tag + "openCd=" + openCd + ",ad is close");
            // A rewarded video request neither is blocked nor starts the timer, so the cool-down
            // begins at the first non-rewarded request.
            if (!type.equals(RewardVideoAd)) {
                canShowAdBack = false;
                if (!openCdStarted) {
                    openCdStarted = true;
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        LogUtils.d(tag + "openCd=" + openCd + ",ad is open");
                        openCdOver = true;
                    }, openCd * 1000L);
                }
            }
        }
        return canShowAdBack;
    }

    /**
     * For a typed entry such as "splash:111_222_333", the entry containing type is split at ":"
     * and "_" into candidate IDs. Any entry containing the type text matches, and the last match
     * wins; untyped or unmatched arrays are used as they are. With more than two candidates,
     * needUseLastId returns the last one and a random pick skips it. For example, three IDs and
     * Math.random 0.7 give index (int)(0.7*2)=1.
     */
    public static String getFeedId(String type, boolean needUseLastId) {
        String id = Config.AD_ID_FEED;
        int length = Config.AD_ID_FEED_ARR.length;
        if (length == 0) {
            LogUtils.d("getFeedId.id is null");
            return "0";
        }
        String[] idArr = Config.AD_ID_FEED_ARR;
        // Only the first entry is checked for ":" to decide whether the whole array is typed.
        if (Config.AD_ID_FEED_ARR[0].contains(":")) {
            LogUtils.d("getFeedId.id type is " + type);
            for (int i = 0; i < length; i++) {
                if (Config.AD_ID_FEED_ARR[i].contains(type)) {
                    String idPara = Config.AD_ID_FEED_ARR[i].split(":")[1];
                    // 如果有 _ 多个ID
                    if (idPara.contains("_")) {
                        idArr = idPara.split("_");
                    } else {
                        idArr = new String[]{idPara};
                    }
                }
            }
        }

        length = idArr.length;
        if (needUseLastId && length > 2) {
            LogUtils.d("getFeedId." + "needUseLastId");
            id = idArr[length - 1];
        } else {
            if (length > 1) {
                //如果有3个,去最后一个
                if (length > 2) {
                    LogUtils.d("getFeedId." + "idArr.length-1");
                    id = idArr[(int) (Math.random() * (idArr.length - 1))];
                } else {
                    LogUtils.d("getFeedId." + "idArr.length");
                    id = idArr[(int) (Math.random() * idArr.length)];
                }
            } else if (length == 1) {
                LogUtils.d("getFeedId." + "idArr[0]");
                id = idArr[0];
            } else {
                // Reached only when splitting a typed entry yields no parts; id keeps the value of
                // Config.AD_ID_FEED.
                LogUtils.d("getFeedId." + "AD_ID_FEED");
            }
        }

        LogUtils.d("getFeedId.feed id is " + id);
        return id;
    }


    /**
     * Per-format call counters for getMoreId: 0 native, 1 inter, 2 halfInter, 3 reward, 4 banner.
     */
    private static int[] idNum = new int[10];
    /**
     * adType selects an ID array and bumps its counter before any ID is chosen. rulePara 0 picks
     * at random. rulePara 1 goes in turn, and because the counter is bumped first, three IDs are
     * used in the order 1, 2, 0, 1, 2, 0. Any other rulePara with two or more IDs returns "0".
     */
    public static String getMoreId(String adType,int rulePara){
        int length = 0;
        String id = "0";
        String[] idArr;
        int idNumIndex = 0;
        if (adType.equals("native")) {
            idArr = Config.AD_ID_NATIVE_ARR;
            length = idArr.length;
            idNumIndex =0;
            idNum[idNumIndex] += 1;
        }else  if (adType.equals("inter")) {
            idArr = Config.AD_ID_INTER_ARR;
            length = idArr.length;
            idNumIndex =1;
            idNum[idNumIndex] +=1;
        }else  if (adType.equals("halfInter")) {
            idArr = Config.AD_ID_HALFINTER_ARR;
            length = idArr.length;
            idNumIndex =2;
            idNum[idNumIndex] +=1;
        }else  if (adType.equals("reward")) {
            idArr = Config.AD_ID_REWARD_ARR;
            length = idArr.length;
            idNumIndex =3;
            idNum[idNumIndex] +=1;
        }else  if (adType.equals("banner")) {
            idArr = Config.AD_ID_BANNER_ARR;
            length = idArr.length;
            idNumIndex =4;
            idNum[idNumIndex] +=1;
        }else {
            LogUtils.d("getMoreId.AdType " + adType + " is error");
            return "0";
        }
        if (length == 0){
            LogUtils.d("getMoreId." + adType + " id is null");
            return "0";
        }

        if (length == 1) {
            id = idArr[0];
        }else {
            if (rulePara == 0) {
                int randomNum = new Random().nextInt(length);
                LogUtils.d("getMoreId.randomNum=" + randomNum);
                id = idArr[randomNum];
            }else if (rulePara == 1) {
                int index = idNum[idNumIndex];
                if (index >= length){
                    index = 0;
                    idNum[idNumIndex] = 0;
                }
                id = idArr[index];
            }
        }
        return id;
    }

    /**
     * Returns the text after the separator when the text before it equals key, and an empty string
     * otherwise. For example, "level_:_5" with key "level" gives "5", and "level_:_" gives ""
     * because the limit -1 keeps the trailing empty part, so index 1 exists.
     */
    public static String getParaValue(String para,String key) {
        String s = "";
        if (para == null || para.length() < 1){
            return s;
        }
        if (!para.contains(paraSplitTag)){
            return s;
        }
        String paraKey = para.split(paraSplitTag)[0];
        if (paraKey.equals(key)){
            s = para.split(paraSplitTag, -1)[1];
        }
        return s;
    }
}
