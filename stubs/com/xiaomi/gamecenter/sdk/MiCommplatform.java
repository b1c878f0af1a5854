// Stand-in for the Xiaomi game-center SDK (not the real SDK): init answers at once; login and exit
// answer on the main looper. Tests can force the next login code with setNextLoginCode.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static Integer nextLoginCode;
    private boolean userAgreed;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<>(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next miLogin answers this code with a null account; later ones answer 0. */
    public static synchronized void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    private static synchronized int takeLoginCode() {
        int code = nextLoginCode == null ? 0 : nextLoginCode;
        nextLoginCode = null;
        return code;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = takeLoginCode();
        MiAccountInfo account = code == 0
                ? new MiAccountInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString())
                : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code, account));
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(10001));
    }
}
