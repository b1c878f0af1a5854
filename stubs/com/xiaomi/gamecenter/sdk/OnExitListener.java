// Stand-in for the Xiaomi game-center SDK (not the real SDK): exit result listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}
