/*
 * Parses the backend configuration JSON and applies each key/value pair in array order. The
 * top-level "data" field must hold the text of a JSON array of objects, each with "param_key" and
 * "param_value". controlMean first handles two keys that set static switches. It then forwards
 * every other recognised key to a matching Umeng setter, but only while at least one of the
 * switches is off. A key matches in its bare form or with "_<versionCode>_<channel>" appended, so
 * one build can be aimed at specifically. setDefault calls the same setters with null.
 */
package com.gallavik.backstage;

import com.gallavik.Config;
import com.gallavik.internal.Umeng;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class backstageControl {
	private static final String TAG = "backstageControl.";
	public static boolean isCheckBackstageOver = false;
	/**
	 * Both switches start true, so until a later pair turns one off, controlMean forwards nothing
	 * to the Umeng setters.
	 */
	public static boolean isUseUmeng = true;
	public static boolean isUseUmengControl = true;

	/****
	 * 解析json，{"data":"[{"",""},{"",""}]"}
	 * @param mess 需要解析的后台配置json
	 */
	public static void saveControlData(String mess) {
		String param_key;
		String param_value;

		String datastring;
		try {
			// The "data" value is read as a string and parsed a second time as an array below. A
			// missing field throws, and the catch ends the whole call.
			datastring = new JSONObject(mess).getString("data");
			LogUtils.d(TAG + "saveControlData,data=" + datastring);
			if (datastring == null) {
				return;
			}
			JSONArray jsonArray = new JSONArray(datastring);
			// Pairs are applied in array order. An exception on any element, such as a missing
			// "param_value" or a non-numeric switch value, stops the loop. The pairs before it
			// stay applied.
			for (int i = 0; i < jsonArray.length(); i++) {
				param_key = jsonArray.getJSONObject(i).getString("param_key");//参数key值
				param_value = jsonArray.getJSONObject(i).getString("param_value");//参数value值
				LogUtils.d(TAG + "param_key=" + param_key + ",param_value=" + param_value);
				controlMean(param_key, param_value);
			}
		} catch (Exception e) {
			// Nothing is reset on failure; the values set before the error stay as they are.
			LogUtils.e(TAG + "saveControlData error,e=" + e);
			return;
		}

	}

	/****
	 * 与后端定义的每一个参数，都在这进行一次处理
	 * @param key   参数key
	 * @param value 参数value值
	 */
	public static void controlMean(String key, String value) {
		//增加版本号与渠道匹配
		String versionSUF = "_" + AppUtils.getAppVersionCode() + "_" + Config.CHANNEL;
		/******
		 * 此处是SDK控制的参数
		 */
		if (key.equals("is_use_umeng_control") || key.equals("is_use_umeng_control" + versionSUF)) {
			// The suffix joins the app version code and Config.CHANNEL. With version code 12 and
			// channel "x", this block accepts "is_use_umeng_control" or
			// "is_use_umeng_control_12_x".
			LogUtils.d(TAG + "is_use_umeng_control is " + value);
			// Only the exact value 0 turns the switch off; any other integer, including a negative
			// one, turns it on. A non-numeric value throws NumberFormatException to the caller.
			if (Integer.valueOf(value) == 0) {
				isUseUmengControl = false;
			} else {
				isUseUmengControl= true;
			}
		}
		if (key.equals("init_umeng_change") || key.equals("init_umeng_change" + versionSUF)) {
			LogUtils.d(TAG + "init_umeng_change is " + value);
			// 0 and 100 are fixed outcomes; any other value is a percentage chance drawn here.
			int percent = Integer.valueOf(value);
			if (percent == 0) {
				isUseUmeng = false;
			} else if (percent == 100) {
				isUseUmeng = true;
			} else {
				// (int)(Math.random() * 100) gives 0 to 99. With percent 30, draws 0 to 29 set
				// true, so the chance is about 30 percent. A percent above 100 always gives true
				// and a negative one always false. Each matching pair draws again.
				if ((int) (Math.random() * 100) < percent) {
					LogUtils.e("isChanceYminit return true");
					isUseUmeng = true;
				} else {
					LogUtils.e("isChanceYminit return false");
					isUseUmeng = false;
				}
			}
		}
		//同时使用友盟及友盟控制时，不处理后台参数
		if (isUseUmengControl && isUseUmeng){
			// The switch keys above are handled before this check, so they take effect even while
			// both switches are true. Only the forwarding below is skipped. With the array
			// [ITL_CD, is_use_umeng_control=0], ITL_CD arrives while both defaults are true and is
			// dropped. Pairs after the 0 are forwarded.
			return;
		}
		LogUtils.d(TAG + "Use backstage control");
		LogUtils.d(TAG + "Use backstage control,ITL_CD" + versionSUF);
		// The checks are separate ifs, not else-ifs, but the key names differ, so one pair reaches
		// at most one setter. The bare and suffixed forms call the same setter, so if both appear
		// in the array, each is passed on in turn.
		if (key.equals("ITL_CD") || key.equals("ITL_CD" + versionSUF)) {
			Umeng.getItlCd(value);
		}
		if (key.equals("NTV_CD") || key.equals("NTV_CD" + versionSUF)) {
			Umeng.getNtvCd(value);
		}
		if (key.equals("kaiping_key") || key.equals("kaiping_key" + versionSUF)) {
			Umeng.getKaipingKey(value);
		}
		if (key.equals("AUTH") || key.equals("AUTH" + versionSUF)) {
			Umeng.getAuth(value);
		}
		if (key.equals("shielded_area") || key.equals("shielded_area" + versionSUF)) {
			Umeng.getShieldedArea(value);
		}
		if (key.equals("native_show_distance") || key.equals("native_show_distance" + versionSUF)) {
			Umeng.getNativeShowDistance(value);
		}
		if (key.equals("native_interval") || key.equals("native_interval" + versionSUF)) {
			Umeng.getNativeInterval(value);
		}
		if (key.equals("interstitial_show_distance") || key.equals("interstitial_show_distance" + versionSUF)) {
			Umeng.getInterstitialShowDistance(value);
		}
		if (key.equals("interstitial_interval") || key.equals("interstitial_interval" + versionSUF)) {
			Umeng.getInterstitialInterval(value);
		}
		if (key.equals("banner_interval") || key.equals("banner_interval" + versionSUF)) {
			Umeng.getBannerInterval(value);
		}
		if (key.equals("entice_click_time") || key.equals("entice_click_time" + versionSUF)) {
			Umeng.getEnticeClickTime(value);
		}
		if (key.equals("feed_close_size") || key.equals("feed_close_size" + versionSUF)) {
			Umeng.getFeedCloseSize(value);
		}
		if (key.equals("feed_delay_show_close") || key.equals("feed_delay_show_close" + versionSUF)) {
			Umeng.getFeedDelayShowClose(value);
		}
		if (key.equals("native_use_dialog") || key.equals("native_use_dialog" + versionSUF)) {
			Umeng.getNativeIsUseDialog(value);
		}
		if (key.equals("HITL_CD") || key.equals("HITL_CD" + versionSUF)) {
			Umeng.getHitlCd(value);
		}
		if (key.equals("half_interstitial_interval") || key.equals("half_interstitial_interval" + versionSUF)) {
			Umeng.getHalfInterstitialInterval(value);
		}
		if (key.equals("half_interstitial_show_distance") || key.equals("half_interstitial_show_distance" + versionSUF)) {
			// This key goes to a setter spelled "Haft", not "Half".
			Umeng.getHaftInterstitialShowDistance(value);
		}
		if (key.equals("feed_close_chance") || key.equals("feed_close_chance" + versionSUF)) {
			Umeng.getFeedCloseChance(value);
		}
		if (key.equals("feed_cover_chance") || key.equals("feed_cover_chance" + versionSUF)) {
			Umeng.getFeedCoverChance(value);
		}
		if (key.equals("feed_cover_chance_square") || key.equals("feed_cover_chance_square" + versionSUF)) {
			Umeng.getFeedCoverChanceSquare(value);
		}
		if (key.equals("feed_cover_chance_insert") || key.equals("feed_cover_chance_insert" + versionSUF)) {
			Umeng.getFeedCoverChanceInsert(value);
		}
		if (key.equals("feed_cover_chance_banner") || key.equals("feed_cover_chance_banner" + versionSUF)) {
			Umeng.getFeedCoverChanceBanner(value);
		}
		if (key.equals("feed_close_chance_square") || key.equals("feed_close_chance_square" + versionSUF)) {
			Umeng.getFeedSquareCloseChance(value);
		}
		if (key.equals("feed_close_chance_insert") || key.equals("feed_close_chance_insert" + versionSUF)) {
			Umeng.getFeedInsertCloseChance(value);
		}
		if (key.equals("feed_close_chance_banner") || key.equals("feed_close_chance_banner" + versionSUF)) {
			Umeng.getFeedBannerCloseChance(value);
		}
		if (key.equals("feed_refresh_banner") || key.equals("feed_refresh_banner" + versionSUF)) {
			Umeng.getFeedRefreshBanner(value);
		}
		if (key.equals("feed_refresh_square") || key.equals("feed_refresh_square" + versionSUF)) {
			Umeng.getFeedRefreshSquare(value);
		}
		if (key.equals("feed_cover") || key.equals("feed_cover" + versionSUF)) {
			Umeng.getFeedCover(value);
		}
		if (key.equals("kaiping_rate") || key.equals("kaiping_rate" + versionSUF)) {
			Umeng.getKaipingRate(value);
		}
		if (key.equals("native_id") || key.equals("native_id" + versionSUF)) {
			Umeng.getNativeId(value);
		}
		if (key.equals("feed_id") || key.equals("feed_id" + versionSUF)) {
			Umeng.getFeedId(value);
		}
		if (key.equals("inter_id") || key.equals("inter_id" + versionSUF)) {
			Umeng.getInterId(value);
		}
		if (key.equals("half_inter_id") || key.equals("half_inter_id" + versionSUF)) {
			Umeng.getHalfInterId(value);
		}
		if (key.equals("reward_id") || key.equals("reward_id" + versionSUF)) {
			Umeng.getRewardId(value);
		}
		if (key.equals("click_screen_num") || key.equals("click_screen_num" + versionSUF)) {
			Umeng.getClickScreenNum(value);
		}
		if (key.equals("spot_valid") || key.equals("spot_valid" + versionSUF)) {
			Umeng.getSpotValid(value);
		}
		if (key.equals("spot_valid_chance") || key.equals("spot_valid_chance" + versionSUF)) {
			Umeng.getSpotValidChance(value);
		}
		if (key.equals("feed_banner_ui") || key.equals("feed_banner_ui" + versionSUF)) {
			Umeng.getFeedBannerUi(value);
		}
		if (key.equals("native_and_banner_model") || key.equals("native_and_banner_model" + versionSUF)) {
			Umeng.getNativeAndBannerModel(value);
		}
		// Each remaining key is passed to its setter as the raw string. Any parsing is left to
		// that setter.
		if (key.equals("AdControl") || key.equals("AdControl" + versionSUF)) {
			Umeng.getAdControl(value);
		}
		if (key.equals("use_interstitial_type") || key.equals("use_interstitial_type" + versionSUF)) {
			Umeng.getUseInterstitialType(value);
		}
		if (key.equals("is_show_feed_splash") || key.equals("is_show_feed_splash" + versionSUF)) {
			Umeng.getIsShowFeedSplash(value);
		}
		if (key.equals("first_show_ad_cd") || key.equals("first_show_ad_cd" + versionSUF)) {
			Umeng.getFirstShowAdCD(value);
		}
		if (key.equals("open_square") || key.equals("open_square" + versionSUF)) {
			Umeng.getOpenSquare(value);
		}
		if (key.equals("open_third_debug") || key.equals("open_third_debug" + versionSUF)) {
			Umeng.getOpenDebug(value);
		}
		if (key.equals("nativity_timer_use_feed") || key.equals("nativity_timer_use_feed" + versionSUF)) {
			Umeng.getNativityTimerUseFeed(value);
		}
		if (key.equals("not_net_can_play") || key.equals("not_net_can_play" + versionSUF)) {
			Umeng.getNotNetCanPlay(value);
		}
		if (key.equals("is_show_nativity_close") || key.equals("is_show_nativity_close" + versionSUF)) {
			// From here the setter names use "is" or no prefix instead of "get", but they are
			// called with the value in the same way.
			Umeng.isShowNativityClose(value);
		}
		if (key.equals("is_native_spot_use_feed") || key.equals("is_native_spot_use_feed" + versionSUF)) {
			Umeng.isNativeSpotUseFeed(value);
		}
		if (key.equals("is_examine") || key.equals("is_examine" + versionSUF)) {
			Umeng.isExamine(value);
		}
		if (key.equals("two_ad_insert_chance") || key.equals("two_ad_insert_chance" + versionSUF)) {
			Umeng.twoAdInsertChance(value);
		}
		if (key.equals("banner_refresh") || key.equals("banner_refresh" + versionSUF)) {
			Umeng.bannerRefresh(value);
		}
		if (key.equals("banner_id") || key.equals("banner_id" + versionSUF)) {
			Umeng.getBannerId(value);
		}
	}


	/*****
	 * 将所有的参数都设置为默认值
	 */
	public static void setDefault() {
		// Each setter gets null, which the comment above treats as a reset to defaults. isUseUmeng
		// and isUseUmengControl are left unchanged, and the two switches are not checked before
		// the calls.
		Umeng.getItlCd(null);
		Umeng.getNtvCd(null);
		Umeng.getKaipingKey(null);
		Umeng.getAuth(null);
		Umeng.getShieldedArea(null);
		Umeng.getNativeShowDistance(null);
		Umeng.getNativeInterval(null);
		Umeng.getInterstitialShowDistance(null);
		Umeng.getInterstitialInterval(null);
		Umeng.getBannerInterval(null);
		Umeng.getEnticeClickTime(null);
		Umeng.getFeedCloseSize(null);
		Umeng.getFeedDelayShowClose(null);
		Umeng.getNativeIsUseDialog(null);
		Umeng.getHitlCd(null);
		Umeng.getHalfInterstitialInterval(null);
		Umeng.getHaftInterstitialShowDistance(null);
		Umeng.getFeedCloseChance(null);
		Umeng.getFeedCoverChance(null);
		Umeng.getFeedCoverChanceSquare(null);
		Umeng.getFeedCoverChanceInsert(null);
		Umeng.getFeedCoverChanceBanner(null);
		Umeng.getFeedSquareCloseChance(null);
		Umeng.getFeedInsertCloseChance(null);
		Umeng.getFeedBannerCloseChance(null);
		Umeng.getFeedRefreshBanner(null);
		Umeng.getFeedRefreshSquare(null);
		Umeng.getFeedCover(null);
		Umeng.getKaipingRate(null);
		Umeng.getNativeId(null);
		Umeng.getFeedId(null);
		Umeng.getInterId(null);
		Umeng.getHalfInterId(null);
		Umeng.getRewardId(null);
		Umeng.getBannerId(null);
		Umeng.getClickScreenNum(null);
		Umeng.getSpotValid(null);
		Umeng.getSpotValidChance(null);
		Umeng.getFeedBannerUi(null);
		Umeng.getNativeAndBannerModel(null);
		Umeng.getAdControl(null);
		Umeng.getUseInterstitialType(null);
		Umeng.getIsShowFeedSplash(null);
		Umeng.getFirstShowAdCD(null);
		Umeng.getOpenSquare(null);
		Umeng.getOpenDebug(null);
		Umeng.getNativityTimerUseFeed(null);
		Umeng.getNotNetCanPlay(null);
		Umeng.isShowNativityClose(null);
		Umeng.isNativeSpotUseFeed(null);
		Umeng.isExamine(null);
		Umeng.twoAdInsertChance(null);
		Umeng.bannerRefresh(null);
	}

}
