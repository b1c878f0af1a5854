// Stand-in for the Xiaomi game-center SDK (not the real SDK): init progress listener.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> messages, int code);

    void onMiSplashEnd();
}
