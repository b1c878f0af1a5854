// Stand-in for the Xiaomi mediation ad SDK (not the real SDK): init answers at once,
// onSuccess for a non-empty app id, onFailed(-1) otherwise.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (config != null && config.debug) {
            Log.d("MiMoNewSdk", "init appId=" + appId + ", appName=" + appName);
        }
        if (appId == null || appId.isEmpty()) {
            listener.onFailed(-1);
        } else {
            listener.onSuccess();
        }
    }
}
