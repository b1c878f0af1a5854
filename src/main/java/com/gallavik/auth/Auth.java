package com.gallavik.auth;

import android.content.Context;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

public class Auth {
    /**
     * With the "AUTH" setting at 1 the player signs in at start.
     */
    public static void init(Context context) {
        int auth = SPUtils.getInt("AUTH", 0);
        LogUtils.d("Auth.init,AUTH=" + auth);
        if (auth == 1) {
            PromoSDK.login(ActivityLifecycleTracker.getCurrentActivity(), null);
        }
    }
}
