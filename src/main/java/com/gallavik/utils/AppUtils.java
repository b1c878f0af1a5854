/*
 * Reads facts about the running app: whether the installed package is marked debuggable, its
 * label, the build's version code and the game activity's class name from Config.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.hcrzzrr.BuildConfig;

public class AppUtils {
    public static boolean isAppDebug(Context context) {
        // This checks the FLAG_DEBUGGABLE bit of the installed app's flags, so the answer follows
        // the packaged manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName() {
        Context context = Xlab.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The game's activity, as the manifest's "AS_GAME_ACTIVITY" names it.
     */
    public static String getUnityActivityName() {
        return Config.getId("AS_GAME_ACTIVITY");
    }
}
