package com.gallavik;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel's ids. The ad id lists are replaced at run time by the backstage settings.
 */
public class Config {
    public static final String CHANNEL = "xiaomi_xiaomi";

    public static final String AD_APP_ID = "2882303761520071";
    public static final String PROMO_APP_ID = "2882303761520072";
    public static final String PROMO_APP_KEY = "5172007212345";

    public static final String AD_ID_SPLASH = "a3f1c0de71b2";
    public static final String AD_ID_FEED = "b4e2d1ef82c3";

    /**
     * Entries are "type:id1_id2", type one of splash, native, banner, square.
     */
    public static String[] AD_ID_FEED_ARR = {"splash:c5f3e2a093d4", "native:d6a4f3b1a4e5_e7b5a4c2b5f6_f8c6b5d3c6a7", "banner:a9d7c6e4d7b8", "square:bae8d7f5e8c9"};
    public static String[] AD_ID_NATIVE_ARR = {"cbf9e8a6f9da", "dca0f9b7a0eb"};
    public static String[] AD_ID_INTER_ARR = {"edb1a0c8b1fc"};
    public static String[] AD_ID_HALFINTER_ARR = {"fec2b1d9c2ad"};
    public static String[] AD_ID_REWARD_ARR = {"afd3c2eab3be", "b0e4d3fbc4cf"};
    public static String[] AD_ID_BANNER_ARR = {"c1f5e4acd5d0"};

    /**
     * Reads one of the app's settings (AS_CHANNEL, AS_ORIENTATION, AS_NEED_AGREEMENT, ...) from
     * the manifest's meta-data; "" for a name that is not set.
     */
    public static String getId(String name) {
        try {
            Context context = Xlab.getContext();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
