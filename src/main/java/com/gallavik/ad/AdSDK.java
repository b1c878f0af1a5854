/*
 * Starts the ad mediation SDK once per process and records whether start-up succeeded. init marks
 * itself as started before calling the SDK, so later calls return early even if the first call
 * failed or threw. isInit turns true only after the SDK's success callback, and ad loaders poll it
 * before they load.
 */
package com.gallavik.ad;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.gallavik.Config;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ResourceUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSDK {
    private static final AtomicBoolean init = new AtomicBoolean();
    private static final AtomicBoolean initSuccess = new AtomicBoolean();

    public static boolean isInit() {
        return initSuccess.get();
    }
    public static void init(final Context context) {
        try {
            LogUtils.d("AdSDK init.");
            // getAndSet checks and marks in one atomic step, so two racing callers cannot both
            // reach the SDK.
            if (init.getAndSet(true)) {
                LogUtils.d("AdSDK already init.");
                return;
            }
            // SDK debug mode is on for a debuggable build, or when the stored flag
            // open_third_debug is true.
            boolean isDebug = AppUtils.isAppDebug(context);
            if (!isDebug) {
                if (SPUtils.getBoolean("open_third_debug", false)) {
                    isDebug = true;
                }
            }
            MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder()
                    .setDebug(isDebug)
                    .build();
            MiMoNewSdk.init(context, Config.AD_APP_ID, context.getString(ResourceUtils.getStringIdByName(context, "app_name")), mimoAdSdkConfig, new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("AdSDK init.onSuccess");
                    initSuccess.set(true);
                }

                @Override
                public void onFailed(int errCode) {
                    LogUtils.e("AdSDK init.onFailed: " + errCode);
                }
            });
        }catch (Exception e){
            LogUtils.d("AdSDK init.error,e="+e);
        }
    }

    public static void initInApp(Context context){
    }
}
