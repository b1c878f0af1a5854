package com.gallavik;

import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the game calls and sets: the reward callback, the game-scene flag, the events.
 */
public class XlabHelper {
    /**
     * Set by the game while the player is in a game scene.
     */
    public static final AtomicBoolean inGameScene = new AtomicBoolean();

    public interface Action {
        void onReward(boolean isReward);
    }

    /**
     * False only on a Xiaomi channel while the "shielded_area" setting is 1.
     */
    public static boolean notInShieldedArea() {
        return !(Config.CHANNEL.contains("xiaomi") && SPUtils.getInt("shielded_area", 0) == 1);
    }

    public static void onEventCustom(String event) {
        LogUtils.d("onEventCustom," + event);
        PromoSDK.eventLog(event);
    }

    public static void onEventCustom(String event, String key, String value) {
        LogUtils.d("onEventCustom," + event + "," + key + "=" + value);
        PromoSDK.eventLog(event, key, value);
    }
}
